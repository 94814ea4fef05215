/*
 * Registers the dashboard's feedback and sign-out interactors with Koin as factories, so every
 * lookup builds a fresh instance.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboard.domain

import com.sylerex.cabdomain.Interactor
import com.calrenex.sanalmikroskopi.signinupout.domain.SignInUpOutRepository
import com.calrenex.sanalmikroskopi.signinupout.domain.SignOutInteractor
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val dashboardDomainModule = module {
    // Both bindings share the type SingleInteractor<…, Any>, so the TypeQualifier is what tells
    // them apart, and consumers must request the same qualifier.
    factory<Interactor.SingleInteractor<SendFeedbackInteractor.Params, Any>>(qualifier = TypeQualifier(SendFeedbackInteractor::class)) { SendFeedbackInteractor(get()) }
    factory<Interactor.SingleInteractor<SignOutInteractor.Params, Any>>(qualifier = TypeQualifier(SignOutInteractor::class)) {
        SignOutInteractor(
            get<SignInUpOutRepository>()
        )
    }
}
