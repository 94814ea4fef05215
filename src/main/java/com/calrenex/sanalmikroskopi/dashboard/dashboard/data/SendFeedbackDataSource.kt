/*
 * Turns a feedback request into the service call, sending message and device model as separate
 * form fields, and lets ApiCallAdapter wrap the Response in a DataHolder.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboard.data

import com.sylerex.cabdata.ApiCallAdapter
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.dashboard.dashboard.domain.model.SendFeedbackRequest
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource

class SendFeedbackDataSource(
    private val dashboardService: DashboardService,
    private val callAdapter: ApiCallAdapter
    ) : DataSource.RemoteDataSource.RequestDataSource<SendFeedbackRequest, Any>{
    override suspend fun getResult(request: SendFeedbackRequest): DataHolder<Any> {
        // The call is wrapped in a lambda for the adapter to invoke, and only message and
        // deviceModel are taken from the request.
        return callAdapter.adapt { dashboardService.sendFeedback(request.message,request.deviceModel) }
    }

}
