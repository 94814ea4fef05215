/*
 * Fetches the student list from MyAccountService as backend DTOs. It exposes this through the
 * request-based remote data source contract, so callers get a DataHolder instead of the raw
 * service result.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.data.myaccount

import com.sylerex.cabdata.ApiCallAdapter
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.data.myaccount.model.StudentBEDTO
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.MyStudentsRequest
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource

class GetMyStudentsDataSource(
    private val service: MyAccountService,
    private val callAdapter: ApiCallAdapter
) : DataSource.RemoteDataSource.RequestDataSource<MyStudentsRequest, List<StudentBEDTO>> {

    override suspend fun getResult(request: MyStudentsRequest): DataHolder<List<StudentBEDTO>> {
        // The suspend service call is passed as a lambda, so the adapter runs it and builds the
        // DataHolder result.
        return callAdapter.adapt { service.getMyStudents() }
    }
}
