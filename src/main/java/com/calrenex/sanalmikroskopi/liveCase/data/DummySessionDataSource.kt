/*
 * Fetches a dummy session from the live case service with no input and returns it wrapped in a
 * DataHolder by the shared call adapter.
 */
package com.calrenex.sanalmikroskopi.liveCase.data

import com.sylerex.cabdata.ApiCallAdapter
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.liveCase.domain.model.DummySessionRequestResponse
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource

/**
 * DummySession data source - handles dummy session API
 */
class DummySessionDataSource(
    private val liveCaseService: LiveCaseService,
    private val apiCallAdapter: ApiCallAdapter
) : DataSource.RemoteDataSource.FetchDataSource<DummySessionRequestResponse> {

    /**
     * It takes no request, so it is registered as a FetchDataSource and not as a
     * RequestDataSource.
     */
    override suspend fun fetch(): DataHolder<DummySessionRequestResponse> {
        return apiCallAdapter.adapt {
            liveCaseService.getDummySession()
        }
    }
}
