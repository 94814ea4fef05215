/*
 * Remote data source for the minimum version: each fetch sends the service request and returns
 * whatever the adapter builds from it.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.versionCheck.data

import com.sylerex.cabdata.ApiCallAdapter
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource

class GetMinimumVersionDataSource constructor(
    private val getMinimumVersionService: GetMinimumVersionService,
    private val apiCallAdapter: ApiCallAdapter
) : DataSource.RemoteDataSource.FetchDataSource<Int> {

    override suspend fun fetch(): DataHolder<Int> {
        // The service call is passed to the adapter as a lambda rather than invoked here.
        return apiCallAdapter.adapt { getMinimumVersionService.getMinimumVersion() }
    }
}
