/*
 * Repository that puts the live-case operations behind three injected data sources, one for each
 * operation. Session start passes a request to one source and converts its string result to an
 * Int. The dummy-session and accept-call methods return their source's DataHolder without changing
 * it. The class keeps no state, so the methods can be called in any order.
 */
package com.calrenex.sanalmikroskopi.liveCase.data

import com.sylerex.dataholder.DataHolder
import com.sylerex.dataholder.handleSuccess
import com.calrenex.sanalmikroskopi.liveCase.domain.LiveCaseRepository
import com.calrenex.sanalmikroskopi.liveCase.domain.model.AnswerCallRequestModel
import com.calrenex.sanalmikroskopi.liveCase.domain.model.DummySessionRequestResponse
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ImgTransferRequest
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ImgTransferSession
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource

class LiveCaseRepositoryImpl(
    private val liveCaseDataSource: DataSource.RemoteDataSource.RequestDataSource<ImgTransferRequest, String>,
    private val dummySessionDataSource: DataSource.RemoteDataSource.FetchDataSource<DummySessionRequestResponse>,
    private val acceptCallDataSource: DataSource.RemoteDataSource.RequestDataSource<AnswerCallRequestModel, ImgTransferSession>
) :
    LiveCaseRepository {
    /**
     * The server sends the new session's identifier as a string, which is parsed into an Int here.
     */
    override suspend fun startImgTransferSession(imgTransferRequest: ImgTransferRequest): DataHolder<Int> =
        liveCaseDataSource.getResult(imgTransferRequest).handleSuccess {
            // This runs in the success branch, where data is the payload string. For example, "42"
            // becomes 42. Kotlin's toInt throws NumberFormatException for text that is not a
            // base-10 integer, such as "" or "4a".
            it.data.toInt()
        }

    override suspend fun getDummySession(): DataHolder<DummySessionRequestResponse> =
        dummySessionDataSource.fetch()

    override suspend fun acceptCall(answerCallRequestModel: AnswerCallRequestModel): DataHolder<ImgTransferSession> =
        acceptCallDataSource.getResult(answerCallRequestModel)
}
