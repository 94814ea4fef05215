/*
 * Koin module for the past live case data layer. RetrofitTelepathClient builds the API service,
 * the remote data source gets that service through get(), and the repository gets the data source
 * the same way. A factory builds a new instance on every lookup.
 */
package com.calrenex.sanalmikroskopi.consultation.data.pastlivecasesdata

import com.calrenex.sanalmikroskopi.consultation.domain.pastlivecasesdomain.LiveCaseRepository
import com.calrenex.sanalmikroskopi.consultation.domain.pastlivecasesdomain.model.LiveConsultation
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import org.koin.dsl.module

val pastLiveCasesDataModule = module {
    factory<LiveCaseApiService> {
        RetrofitTelepathClient.createApi(
            LiveCaseApiService::class.java
        )
    }
    // Bound under the generic request type keyed by Int, so the get() for the repository resolves
    // by this exact type.
    factory<DataSource.RemoteDataSource.RequestDataSource<Int, LiveConsultation>> {
        LiveCaseRemoteDataSource(
            liveCaseApiService = get()
        )
    }
    factory<LiveCaseRepository> {
        LiveCaseRepositoryImpl(
            liveCaseRemoteDataSource = get()
        )
    }


}
