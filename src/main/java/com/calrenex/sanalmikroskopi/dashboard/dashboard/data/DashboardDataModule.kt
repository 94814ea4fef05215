/*
 * Wires the feedback path into Koin: the repository gets the feedback data source by its named
 * qualifier, and that data source gets a Retrofit-built DashboardService and an ApiCallAdapter.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboard.data

import com.calrenex.sanalmikroskopi.dashboard.dashboard.domain.DashboardRepository
import com.calrenex.sanalmikroskopi.dashboard.dashboard.domain.model.SendFeedbackRequest
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import org.koin.core.qualifier.named
import org.koin.dsl.module

val dashboardDataModule = module {
    factory<DashboardRepository> {
        // This qualifier must match the one on the data-source binding below, because that binding
        // is registered only under this name.
        DashboardRepositoryImpl(get(named<SendFeedbackDataSource>()))
    }
    factory<DataSource.RemoteDataSource.RequestDataSource<SendFeedbackRequest, Any>>(named<SendFeedbackDataSource>()) {
        SendFeedbackDataSource(get(), get())
    }
    factory<DashboardService> {
        RetrofitTelepathClient.createApi(DashboardService::class.java)
    }
}
