/*
 * Exposes the consultation domain's Koin bindings as one value.
 */
package com.calrenex.sanalmikroskopi.consultation.domain

import com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain.caseDetailBodyDomainModule
import com.calrenex.sanalmikroskopi.consultation.domain.pastlivecasesdomain.pastLiveCasesDomainModule

/**
 * Adding two Koin modules with plus yields a List of modules.
 */
val caseDomainModule = caseDetailBodyDomainModule + pastLiveCasesDomainModule
