/*
 * Posts a reply to a case by passing the request from its params straight to the repository and
 * returning its DataHolder as is.
 */
package com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain

import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain.model.ReplyCaseRequest
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.BaseInteractor

class ReplyCaseInteractor(private val caseRepliesRepository: CaseRepliesRepository) : BaseInteractor(), Interactor.SingleInteractor<ReplyCaseInteractor.Params, Any> {

    override suspend fun execute(params: Params): DataHolder<Any> {
        return caseRepliesRepository.replyCase(params.replyCaseRequest)
    }

    /**
     * Carries the whole ReplyCaseRequest, while the replies interactor's params hold only an id.
     */
    class Params(val replyCaseRequest: ReplyCaseRequest): Interactor.Params()
}
