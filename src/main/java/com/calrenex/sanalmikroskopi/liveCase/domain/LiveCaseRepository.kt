/*
 * Declares the suspending data operations behind the live-case interactors, each returning its
 * result wrapped in a DataHolder.
 */
package com.calrenex.sanalmikroskopi.liveCase.domain

import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.liveCase.domain.model.AnswerCallRequestModel
import com.calrenex.sanalmikroskopi.liveCase.domain.model.DummySessionRequestResponse
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ImgTransferRequest
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ImgTransferSession

interface LiveCaseRepository {
    /**
     * StartImgTransferInteractor hands this DataHolder of Int to its caller without changing it.
     */
    suspend fun startImgTransferSession(imgTransferRequest: ImgTransferRequest): DataHolder<Int>
    suspend fun acceptCall(answerCallRequestModel: AnswerCallRequestModel): DataHolder<ImgTransferSession>
    suspend fun getDummySession(): DataHolder<DummySessionRequestResponse>
}
