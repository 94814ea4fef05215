/*
 * Domain use case that accepts an incoming call by building an AnswerCallRequestModel from its
 * Params and passing it to the repository.
 */
package com.calrenex.sanalmikroskopi.liveCase.domain

import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.liveCase.domain.model.AnswerCallRequestModel
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ImgTransferSession

class AcceptCallInteractor(private val liveCaseRepository: LiveCaseRepository) :
    Interactor.SingleInteractor<AcceptCallInteractor.Params, ImgTransferSession> {
    /**
     * The three ids are passed by position in the order publisher, invitation, device, so they
     * must match the order of AnswerCallRequestModel's constructor parameters.
     */
    override suspend fun execute(params: Params): DataHolder<ImgTransferSession> =
        liveCaseRepository.acceptCall(
            AnswerCallRequestModel(
                params.publisherId,
                params.invitationId,
                params.deviceId
            )
        )

    /**
     * The publisher, invitation and device ids are all Ints.
     */
    data class Params(
        val publisherId: Int,
        val invitationId: Int,
        val deviceId: Int
    ) : Interactor.Params()
}
