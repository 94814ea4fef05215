/*
 * Registers GetExpertsInteractor in Koin as a factory under its own name, so each lookup builds a
 * new instance around the resolved repository.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain

import com.sylerex.cabdomain.Interactor
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val expertDomainModule = module {
    factory(named<GetExpertsInteractor>()) { GetExpertsInteractor(get()) }.bind<Interactor.SingleInteractor<*, *>>()
}
