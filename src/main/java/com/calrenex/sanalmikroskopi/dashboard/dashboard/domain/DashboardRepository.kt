/*
 * Contract that the feedback interactor calls to deliver a feedback request, with the outcome
 * wrapped in a DataHolder.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboard.domain

import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.dashboard.dashboard.domain.model.SendFeedbackRequest

interface DashboardRepository {
    suspend fun sendFeedback(sendFeedbackRequest: SendFeedbackRequest): DataHolder<Any>
}
