/*
 * Koin definitions for the token upload path: a Retrofit-built notification service is injected
 * into the named remote data source.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.pushNotification.data

import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val pushNotificationModule = module {

    factory<TpServerNotificationService> { RetrofitTelepathClient.createApi(TpServerNotificationService::class.java) }

    factory(named<UpdateNotificationTokenRemoteDataSource>()) {
        // Each get() resolves one constructor argument by type: ApiCallAdapter, then
        // TpServerNotificationService.
        UpdateNotificationTokenRemoteDataSource(get(), get())
    } bind DataSource.RemoteDataSource.RequestDataSource::class

}
