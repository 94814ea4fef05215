/*
 * Request data source that removes a user by integer id. It calls the service's remove endpoint
 * through ApiCallAdapter and returns the untyped payload as DataHolder<Any>.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.data.myaccount

import com.sylerex.cabdata.ApiCallAdapter
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource

class RemoveUserDataSource(
    private val service: MyAccountService,
    private val callAdapter: ApiCallAdapter
) : DataSource.RemoteDataSource.RequestDataSource<Int, Any> {

    override suspend fun getResult(request: Int): DataHolder<Any> =
        callAdapter.adapt {
            // The call sits inside the adapt lambda so the adapter runs the request and builds the
            // resulting holder.
            service.removeUser(request)
        }
}
