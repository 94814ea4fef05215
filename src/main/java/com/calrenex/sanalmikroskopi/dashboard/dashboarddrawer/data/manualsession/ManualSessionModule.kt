/*
 * Wires the manual-session data layer in Koin: a Retrofit service, a close-session data source
 * built on it, and a repository that receives that data source.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.data.manualsession

import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.manualsession.ManualSessionRepository
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient

import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * DI module for manual session data layer.
 */
val manualSessionModule = module {
    // Service
    factory { RetrofitTelepathClient.createApi(ManualSessionService::class.java) }

    // Data sources
    factory(qualifier = TypeQualifier(CloseSessionDataSource::class)) {
        // The TypeQualifier lets Koin tell this definition apart from other FetchDataSource
        // bindings, whose generic argument is erased at runtime.
        CloseSessionDataSource(
            manualSessionService = get(),
            apiCallAdapter = get()
        )
    } bind DataSource.RemoteDataSource.FetchDataSource::class

    // Repository
    factory {
        // This must request the same qualifier as the definition above, or Koin cannot resolve the
        // data source.
        ManualSessionRepositoryImpl(
            closeSessionDataSource = get(
                qualifier = TypeQualifier(CloseSessionDataSource::class)
            ) as DataSource.RemoteDataSource.FetchDataSource<Any>
        )
    } bind ManualSessionRepository::class
}
