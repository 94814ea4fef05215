/*
 * Fetches a case's replies by passing the id from its params to the repository and returning the
 * repository's DataHolder unchanged.
 */
package com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain

import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain.model.CaseReply
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.BaseInteractor

class CaseRepliesInteractor(private val caseRepliesRepository: CaseRepliesRepository) : BaseInteractor(), Interactor.SingleInteractor<CaseRepliesInteractor.Params, List<CaseReply>> {

    override suspend fun execute(params: Params): DataHolder<List<CaseReply>> {
        return caseRepliesRepository.getCaseReplies(params.id)
    }

    /**
     * Wraps the case id so the call fits the shared SingleInteractor signature.
     */
    class Params(val id: Int): Interactor.Params()
}
