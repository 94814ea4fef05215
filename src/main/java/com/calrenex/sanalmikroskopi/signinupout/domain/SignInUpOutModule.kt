/*
 * Registers the three server interactors with Koin as factories, so each injection builds a new
 * instance whose repository is resolved by get() from the container.
 */
package com.calrenex.sanalmikroskopi.signinupout.domain

import com.sylerex.cabdomain.Interactor
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val signInUpOutModule = module {
    // The name qualifier keeps the bindings apart, because all three are also bound to
    // Interactor.SingleInteractor.
    factory(named<ServerSignInInteractor>()) { ServerSignInInteractor(get()) } bind Interactor.SingleInteractor::class
    factory(named<ServerSignUpInteractor>()) { ServerSignUpInteractor(get()) } bind Interactor.SingleInteractor::class
    factory(named<GetRefCodeInteractor>()) { GetRefCodeInteractor(get()) } bind Interactor.SingleInteractor::class
}
