/*
 * Implements the dashboard repository by passing each feedback request unchanged to the injected
 * request data source and returning its DataHolder as is.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboard.data

import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.dashboard.dashboard.domain.DashboardRepository
import com.calrenex.sanalmikroskopi.dashboard.dashboard.domain.model.SendFeedbackRequest
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource

class DashboardRepositoryImpl(
    private val sendFeedbackDataSource: DataSource.RemoteDataSource.RequestDataSource<SendFeedbackRequest,Any>
) : DashboardRepository {
    /**
     * Does no mapping or error handling, so success or failure comes only from the data source's
     * DataHolder.
     */
    override suspend fun sendFeedback(sendFeedbackRequest: SendFeedbackRequest): DataHolder<Any> {
        return sendFeedbackDataSource.getResult(sendFeedbackRequest)
    }
}
