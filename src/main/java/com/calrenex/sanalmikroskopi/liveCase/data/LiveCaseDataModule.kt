/*
 * Registers the live case service, its three remote data sources and the repository with Koin as
 * factories, so each lookup builds a new instance. Each data source is keyed by a qualifier naming
 * its own class, because two of them share the RequestDataSource binding.
 */
package com.calrenex.sanalmikroskopi.liveCase.data

import com.calrenex.sanalmikroskopi.liveCase.domain.LiveCaseRepository
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * LiveCase data katmanı DI modülü
 */
val liveCaseDataModule = module {
    // Service
    factory {
        // Retrofit builds a new service proxy on each injection, because this is a factory.
        RetrofitTelepathClient.createApi(LiveCaseService::class.java)
    }

    // LiveCase data source (RequestDataSource)
    factory(qualifier = TypeQualifier(LiveCaseDataSource::class)) {
        LiveCaseDataSource(
            liveCaseService = get(),
            apiCallAdapter = get()
        )
    }.bind(DataSource.RemoteDataSource.RequestDataSource::class)

    // AcceptCall data source (RequestDataSource)
    factory(qualifier = TypeQualifier(AcceptCallDataSource::class)) {
        // This shares the RequestDataSource binding with the live case source, so only its
        // qualifier tells them apart.
        AcceptCallDataSource(
            liveCaseService = get(),
            apiCallAdapter = get()
        )
    }.bind(DataSource.RemoteDataSource.RequestDataSource::class)

    // DummySession data source (FetchDataSource)
    factory(qualifier = TypeQualifier(DummySessionDataSource::class)) {
        DummySessionDataSource(
            liveCaseService = get(),
            apiCallAdapter = get()
        )
    }.bind(DataSource.RemoteDataSource.FetchDataSource::class)

    // Repository
    factory {
        // Each qualifier must match the one its data source was declared with, or resolution fails
        // at runtime.
        LiveCaseRepositoryImpl(
            liveCaseDataSource = get(
                TypeQualifier(LiveCaseDataSource::class)
            ),
            dummySessionDataSource = get(
                TypeQualifier(DummySessionDataSource::class)
            ),
            acceptCallDataSource = get(
                TypeQualifier(AcceptCallDataSource::class)
            )
        )
    }.bind(LiveCaseRepository::class)
}
