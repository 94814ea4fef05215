/*
 * Defines the Retrofit endpoint that closes a manual session.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.data.manualsession

import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TPServerResponse

import retrofit2.Response
import retrofit2.http.POST

/**
 * Retrofit service for manual session endpoints.
 */
interface ManualSessionService {

    /**
     * The request sends no body, and Retrofit resolves the path against the client's base URL.
     */
    @POST("v2/manual_sessions/close")
    suspend fun closeSession(): Response<TPServerResponse<Any>>
}
