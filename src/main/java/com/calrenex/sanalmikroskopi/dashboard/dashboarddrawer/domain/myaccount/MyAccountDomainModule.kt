/*
 * Registers the account interactors with Koin as factories, so each lookup builds a new instance
 * with a MyAccountRepository from get(). The named qualifiers tell apart the several bindings to
 * the same SingleInteractor interface.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount

import com.sylerex.cabdomain.Interactor
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val myAccountDomainModule = module {
    factory(named<InviteUserInteractor>()) { InviteUserInteractor(get()) } bind Interactor.SingleInteractor::class
    factory(named<MyStudentsInteractor>()) { MyStudentsInteractor(get()) } bind Interactor.SingleInteractor::class
    factory(named<GetUsageInteractor>()) { GetUsageInteractor(get()) } bind Interactor.SingleRetrieveInteractor::class
    factory(named<RemoveUserInteractor>()) { RemoveUserInteractor(get()) } bind Interactor.SingleInteractor::class
}
