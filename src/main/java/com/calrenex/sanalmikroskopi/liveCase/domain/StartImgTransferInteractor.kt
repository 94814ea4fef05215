/*
 * Starts an image transfer session by wrapping the caller's ids in an ImgTransferRequest and
 * returning the repository's DataHolder unchanged.
 */
package com.calrenex.sanalmikroskopi.liveCase.domain

import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ImgTransferRequest

class StartImgTransferInteractor(
    private val liveCaseRepository: LiveCaseRepository,
) : Interactor.SingleInteractor<StartImgTransferInteractor.Params, Int> {

    /**
     * Ids reach the request as given, and empty or duplicate lists are not filtered here.
     */
    data class Params(val ids: List<Int>) : Interactor.Params()

    override suspend fun execute(
        params: Params,
    ): DataHolder<Int> = liveCaseRepository.startImgTransferSession(ImgTransferRequest(params.ids))
}
