/*
 * Registers Koin view-model definitions for the login and sign-up screens. Every dependency is
 * looked up by a TypeQualifier built from an interactor class, so matching qualified definitions
 * must be registered in another module.
 */
package com.calrenex.sanalmikroskopi.signinupout.presentation

import com.sylerex.cabdomain.Interactor.SingleInteractor
import com.calrenex.sanalmikroskopi.signinupout.domain.GetRefCodeInteractor
import com.calrenex.sanalmikroskopi.signinupout.domain.ServerSignInInteractor
import com.calrenex.sanalmikroskopi.signinupout.domain.ServerSignUpInteractor
import com.calrenex.sanalmikroskopi.signinupout.domain.SignOutInteractor
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val loginPresentationModule = module {

    viewModel {
        LoginViewModel(get(qualifier = TypeQualifier(ServerSignInInteractor::class)))
    }

    viewModel {
        // Arguments follow the constructor order: sign-up interactor, then referral-code
        // interactor, then sign-out interactor.
        SignUpViewModel(
            get(qualifier = TypeQualifier(
                ServerSignUpInteractor::class)),
            get(qualifier = TypeQualifier(
                GetRefCodeInteractor::class)),
            get(qualifier = TypeQualifier(
                SignOutInteractor::class)))
    }
}
