/*
 * Use case that passes the feedback request carried in its Params straight to the dashboard
 * repository and returns the repository's DataHolder result unchanged.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboard.domain

import com.sylerex.cabdomain.Interactor
import com.calrenex.sanalmikroskopi.dashboard.dashboard.domain.model.SendFeedbackRequest
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.BaseInteractor

class SendFeedbackInteractor(private val repository: DashboardRepository) : BaseInteractor(),
    Interactor.SingleInteractor<SendFeedbackInteractor.Params, Any> {
    override suspend fun execute(params: Params) =
        repository.sendFeedback(params!!.sendFeedbackRequest)

    /**
     * Wraps the request so that it fits the Interactor.Params base type the generic interface
     * expects.
     */
    class Params(val sendFeedbackRequest: SendFeedbackRequest) : Interactor.Params()
}
