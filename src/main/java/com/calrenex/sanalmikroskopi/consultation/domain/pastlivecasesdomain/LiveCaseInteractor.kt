/*
 * Use case that fetches one live consultation by id, passing it straight to LiveCaseRepository and
 * returning the repository's DataHolder unchanged.
 */
package com.calrenex.sanalmikroskopi.consultation.domain.pastlivecasesdomain

import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.consultation.domain.pastlivecasesdomain.model.LiveConsultation
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.BaseInteractor

class LiveCaseInteractor(private val liveCaseRepository: LiveCaseRepository):
    BaseInteractor(), Interactor.SingleInteractor<LiveCaseInteractor.Params, LiveConsultation> {

    override suspend fun execute(params: Params): DataHolder<LiveConsultation> {
        return liveCaseRepository.getLiveCase(params.id)
    }

    /**
     * Wraps the id in the Interactor.Params type that execute requires.
     */
    class Params(val id: Int): Interactor.Params()
}
