/*
 * Joins the expert data module and the domain modules into one list that can be loaded as the
 * expert feature.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert

import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.data.expertDataModule
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.expertDomainModule
import org.koin.core.module.Module

val expertModule: List<Module> = expertDataModule + expertDomainModule
