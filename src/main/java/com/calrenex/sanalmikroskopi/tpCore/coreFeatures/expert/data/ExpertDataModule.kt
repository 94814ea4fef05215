/*
 * Registers expert data classes with Koin as factories, so each lookup makes a new instance: a
 * named ExpertDataSource, an ExpertRepositoryImpl served as ExpertRepository, and an ExpertService
 * created by Retrofit.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.data

import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.ExpertRepository
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val expertDataModule = module {

    // The qualifier lets the repository get this exact source, which is also bound as a generic
    // RequestDataSource.
    factory(named<ExpertDataSource>()) { ExpertDataSource(
        get(),
        get()
    ) }.bind(DataSource.RemoteDataSource.RequestDataSource::class)

    factory {
        ExpertRepositoryImpl(
            get(named<ExpertDataSource>())
        )
    }.bind(ExpertRepository::class)

    factory<ExpertService> {
        RetrofitTelepathClient.createApi(ExpertService::class.java)
    }
}
