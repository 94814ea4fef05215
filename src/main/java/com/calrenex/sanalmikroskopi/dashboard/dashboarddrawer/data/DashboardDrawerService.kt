/*
 * Declares the Retrofit endpoints the dashboard drawer reads: live consultations, manual sessions,
 * joining a manual session and tutorial videos.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.data

import com.calrenex.sanalmikroskopi.consultation.domain.pastlivecasesdomain.model.LiveConsultation
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.manualsession.ManualSessionRequest
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.mobiledata.CreateManualSessionResponse
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.tutorial.TutorialVideo
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ManualSession
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TPServerResponse

import java.util.ArrayList

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface DashboardDrawerService {

    /**
     * Each call is a suspend function returning Retrofit's Response, so non-2xx status codes
     * arrive as values rather than exceptions, and the caller must unwrap the TPServerResponse
     * envelope.
     */
    @GET("v2/instant_consultations")
    suspend fun getLiveCases(): Response<TPServerResponse<ArrayList<LiveConsultation>>>

    @GET("v2/manual_sessions")
    suspend fun getManualSessions(): Response<TPServerResponse<ArrayList<ManualSession>>>

    /**
     * The Retrofit converter serializes the request object as the POST body.
     */
    @POST("v2/manual_sessions/join")
    suspend fun joinToManualSession(@Body manualSessionRequest: ManualSessionRequest):
            Response<TPServerResponse<CreateManualSessionResponse>>

    @GET("v2/video_tutorials")
    suspend fun getTutorialVideos(): Response<TPServerResponse<ArrayList<TutorialVideo>>>
}
