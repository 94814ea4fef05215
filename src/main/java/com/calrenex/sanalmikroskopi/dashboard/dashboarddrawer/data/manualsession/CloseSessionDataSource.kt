/*
 * Closes a manual session by passing the service's close call through ApiCallAdapter, which turns
 * the Retrofit Response into a DataHolder.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.data.manualsession

import com.sylerex.cabdata.ApiCallAdapter
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource

/**
 * Data source that closes a manual session.
 */
class CloseSessionDataSource(
    private val manualSessionService: ManualSessionService,
    private val apiCallAdapter: ApiCallAdapter
) : DataSource.RemoteDataSource.FetchDataSource<Any> {

    /**
     * Every fetch sends a new close request, and nothing is cached.
     */
    override suspend fun fetch(): DataHolder<Any> {
        return apiCallAdapter.adapt {
            manualSessionService.closeSession()
        }
    }
}
