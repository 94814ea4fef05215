/*
 * Wires the case-detail data layer in Koin: the API service feeds two remote data sources, and the
 * repository receives both, each picked by its class qualifier.
 */
package com.calrenex.sanalmikroskopi.consultation.data.casedetailbodydata

import com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain.CaseRepliesRepository
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient

import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.bind
import org.koin.dsl.module

val caseDetailDataModule = module {

    // Both data sources are bound to the same RequestDataSource type, so the TypeQualifier is what
    // tells them apart when they are resolved.
    factory(
        qualifier = TypeQualifier(CaseRepliesRemoteDataSource::class)
    ) {
        CaseRepliesRemoteDataSource(get())
    } bind DataSource.RemoteDataSource.RequestDataSource::class
    factory(
        qualifier = TypeQualifier(ReplyCaseRemoteDataSource::class)
    ) {
        ReplyCaseRemoteDataSource(get())
    } bind DataSource.RemoteDataSource.RequestDataSource::class

    // In factory scope, each resolution calls createApi again.
    factory { RetrofitTelepathClient.createApi(CaseBodyApiService::class.java) }

    factory {
        CaseRepliesRepositoryImpl(
            get(qualifier = TypeQualifier(CaseRepliesRemoteDataSource::class)),
            get(qualifier = TypeQualifier(ReplyCaseRemoteDataSource::class))
        )
    } bind CaseRepliesRepository::class
}
