/*
 * Retrofit declaration of the live-case HTTP endpoints: answering, rejecting and cancelling call
 * notifications, starting and inviting to image-transfer sessions, creating manual and dummy
 * sessions, and reporting session events. Every endpoint is a POST. Suspend methods return
 * Response, so HTTP status codes reach the caller without an exception being thrown. Methods that
 * return Call send nothing until the caller executes or enqueues the call.
 */
package com.calrenex.sanalmikroskopi.liveCase.data

import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.mobiledata.CreateManualSessionResponse
import com.calrenex.sanalmikroskopi.liveCase.domain.model.AnswerCallRequestModel
import com.calrenex.sanalmikroskopi.liveCase.domain.model.DummySessionRequestResponse
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ImgTransferAddParticipantModel
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ImgTransferRequest
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ImgTransferSession
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TPServerResponse

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LiveCaseService {
    /**
     * The server wraps the ImgTransferSession in TPServerResponse, so callers unwrap it before
     * they can use the session.
     */
    @POST("v2/accept_call_notification")
    suspend fun acceptCall(@Body answerCallRequestModel: AnswerCallRequestModel): Response<TPServerResponse<ImgTransferSession>>

    /**
     * This path has no v2/ segment, so it resolves directly against the Retrofit base URL. The
     * non-suspend Call must be executed by the caller for the rejection to be sent.
     */
    @POST("reject_call_notification")
    fun rejectCall(@Body answerCallRequestModel: AnswerCallRequestModel): Call<ResponseBody>

    /**
     * The body is form-encoded, so invitationId is sent as a form field rather than as JSON.
     */
    @FormUrlEncoded
    @POST("cancel_call_notification")
    fun sendPublisherCancelledCallInfo(@Field("invitationId") invitationId: Int): Call<ResponseBody>

    /**
     * The session identifier comes back as a String inside TPServerResponse, and
     * LiveCaseRepositoryImpl parses it to an Int.
     */
    @POST("v2/make_session_request_for_image_transfer")
    suspend fun startImgTransferSession(@Body imgTransferRequest: ImgTransferRequest): Response<TPServerResponse<String>>

    @POST("v2/new_invite")
    suspend fun sendNewParticipantForImgTransRequest(@Body imgTransferAddParticipantModel: ImgTransferAddParticipantModel): Response<TPServerResponse<Any>>

    @POST("v2/manual_sessions/create")
    suspend fun createManualSession(): Response<TPServerResponse<CreateManualSessionResponse>>

    @POST("v2/get_dummy_session")
    suspend fun getDummySession(): Response<TPServerResponse<DummySessionRequestResponse>>

    @FormUrlEncoded
    @POST("v2/report_bad_session")
    suspend fun sendBadSession(@Field("session_id") sessionId: String): Response<TPServerResponse<Any>>

    @FormUrlEncoded
    @POST("v2/consumed_rtc_duration")
    suspend fun sendConsumedRTCDuration(@Field("duration") duration: Long?): Response<TPServerResponse<Any>>

    @FormUrlEncoded
    @POST("v2/publish_started")
    suspend fun notifyPublishStarted(@Field("session_id") sessionId: String): Response<TPServerResponse<Any>>

}
