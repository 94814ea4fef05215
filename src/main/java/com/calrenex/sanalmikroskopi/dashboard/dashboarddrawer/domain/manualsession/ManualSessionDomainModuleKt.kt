package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.manualsession

import com.sylerex.cabdomain.Interactor
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * factory gives a new interactor per injection. get() needs a ManualSessionRepository binding in
 * the graph.
 */
val manualSessionDomainModule = module {
    // Registered under a type qualifier so it can be told apart from other SingleRetrieveInteractor bindings
    factory(named<CloseSessionInteractor>()) { CloseSessionInteractor(get()) } bind Interactor.SingleRetrieveInteractor::class
}
