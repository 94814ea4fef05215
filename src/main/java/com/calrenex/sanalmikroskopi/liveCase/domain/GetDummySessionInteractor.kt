/*
 * Use case with no parameters that fetches a dummy session from LiveCaseRepository and returns its
 * DataHolder without changing it.
 */
package com.calrenex.sanalmikroskopi.liveCase.domain

import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.liveCase.domain.model.DummySessionRequestResponse

class GetDummySessionInteractor(private val liveCaseRepository: LiveCaseRepository) :
    Interactor.SingleRetrieveInteractor<DummySessionRequestResponse> {
    override suspend fun execute(): DataHolder<DummySessionRequestResponse> =
        liveCaseRepository.getDummySession()
}
