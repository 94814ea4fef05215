/*
 * Fetch-only data source for the usage info, with no request argument. It wraps the service call
 * in ApiCallAdapter, which turns the Retrofit response into a DataHolder<UsageModel>.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.data.myaccount

import com.sylerex.cabdata.ApiCallAdapter
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.UsageModel
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource

class MyUsageDataSource(
    private val service: MyAccountService,
    private val callAdapter: ApiCallAdapter
) : DataSource.RemoteDataSource.FetchDataSource<UsageModel> {

    override suspend fun fetch(): DataHolder<UsageModel> =
        callAdapter.adapt { service.getMyUsage() }
}
