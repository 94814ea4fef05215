/*
 * Calls ProfileService.deletePP with no request data, wrapping the call in callAdapter.adapt so
 * the result comes back as a DataHolder.
 */
package com.calrenex.sanalmikroskopi.profile.data

import com.sylerex.cabdata.ApiCallAdapter
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource

class DeletePPDataSource(
    private val service: ProfileService,
    private val callAdapter: ApiCallAdapter
) : DataSource.RemoteDataSource.FetchDataSource<Any> {

    override suspend fun fetch(): DataHolder<Any> = callAdapter.adapt {
        service.deletePP()
    }
}
