/*
 * Registers Koin factories for the account feature's remote data sources, the service API and a
 * repository wired from those sources by qualifier name. Each entry is a factory, so every
 * resolution builds a new instance.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.data.myaccount

import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.MyAccountRepository
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val myAccountDataModule = module {

    // The named qualifier is what the repository's get(named<...>()) lookups match, since three
    // data sources here also bind to RequestDataSource.
    factory(named<InviteUserDataSource>()) {
        InviteUserDataSource(
            get(),
            get()
        )
    } bind DataSource.RemoteDataSource.RequestDataSource::class

    factory {
        // As a factory, this calls createApi on every injection instead of reusing one service.
        RetrofitTelepathClient.createApi(MyAccountService::class.java)
    }

    factory(named<MyUsageDataSource>()) {
        MyUsageDataSource(
            get(),
            get()
        )
    } bind DataSource.RemoteDataSource.FetchDataSource::class

    factory {
        // Arguments are positional: invite, students, usage, then remove.
        MyAccountRepositoryImpl(
            get(named<InviteUserDataSource>()),
            get(named<GetMyStudentsDataSource>()),
            get(named<MyUsageDataSource>()),
            get(named<RemoveUserDataSource>())
        )
    } bind MyAccountRepository::class

    factory(named<GetMyStudentsDataSource>()) {
        GetMyStudentsDataSource(
            get(),
            get()
        )
    } bind DataSource.RemoteDataSource.RequestDataSource::class

    factory(named<RemoveUserDataSource>()) {
        RemoveUserDataSource(
            get(),
            get(),
        )
    } bind DataSource.RemoteDataSource.RequestDataSource::class
}
