/*
 * Koin module that builds a new LiveCaseInteractor on every request, injecting its repository.
 */
package com.calrenex.sanalmikroskopi.consultation.domain.pastlivecasesdomain

import org.koin.dsl.module

var pastLiveCasesDomainModule = module {
    factory { LiveCaseInteractor(get()) }
}
