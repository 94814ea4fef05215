/*
 * Joins the presentation, domain and data Koin modules of the live case feature into one list so
 * they can be loaded together.
 */
package com.calrenex.sanalmikroskopi.liveCase

import com.calrenex.sanalmikroskopi.liveCase.data.liveCaseDataModule
import com.calrenex.sanalmikroskopi.liveCase.domain.liveCaseDomainModule
import com.calrenex.sanalmikroskopi.liveCase.presentation.liveCasePresentationModule
import org.koin.core.module.Module

val liveCaseModule: List<Module> = liveCasePresentationModule + liveCaseDomainModule + liveCaseDataModule
