/*
 * Collects the domain-layer Koin modules of the consultation, media, background operations,
 * sign-in, profile and dashboard features into a single list.
 */
package com.calrenex.sanalmikroskopi.tpCore.di

import com.calrenex.sanalmikroskopi.consultation.domain.caseDomainModule
import com.calrenex.sanalmikroskopi.dashboard.dashboard.domain.dashboardDomainModule
import com.calrenex.sanalmikroskopi.media.domain.mediaDomainModule
import com.calrenex.sanalmikroskopi.profile.domain.profileDomainModule
import com.calrenex.sanalmikroskopi.signinupout.domain.signInUpOutModule
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.domain.backgroundOperationsDomainModule
import org.koin.core.module.Module

/**
 * As a top-level val, this list is built once, when this file's class is first initialized, and
 * the same list is returned on every later read.
 */
val domainModule: List<Module> = caseDomainModule + mediaDomainModule + backgroundOperationsDomainModule +
        signInUpOutModule + profileDomainModule + dashboardDomainModule
