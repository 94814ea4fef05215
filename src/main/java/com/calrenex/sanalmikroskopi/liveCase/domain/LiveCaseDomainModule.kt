/*
 * Registers the three live-case interactors with Koin as factories, so each injection builds a new
 * instance whose repository comes from get().
 */
package com.calrenex.sanalmikroskopi.liveCase.domain

import com.sylerex.cabdomain.Interactor
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val liveCaseDomainModule = module {
    // The qualifier named after the class keeps apart the two bindings to the same interface.
    factory(named<StartImgTransferInteractor>()) { StartImgTransferInteractor(get()) } bind Interactor.SingleInteractor::class
    factory(named<AcceptCallInteractor>()) { AcceptCallInteractor(get()) } bind Interactor.SingleInteractor::class
    factory(named<GetDummySessionInteractor>()) { GetDummySessionInteractor(get()) } bind Interactor.SingleRetrieveInteractor::class
}
