/*
 * Declares the Retrofit endpoints for login, doctor registration, mobile token removal and
 * invitation lookup. Each returns the raw Response wrapping a TPServerResponse, so callers can
 * check the HTTP status before reading the payload.
 */
package com.calrenex.sanalmikroskopi.signinupout.data

import com.calrenex.sanalmikroskopi.signinupout.domain.model.RefCodeResponse
import com.calrenex.sanalmikroskopi.signinupout.domain.model.RemoveMobileTokenRequest
import com.calrenex.sanalmikroskopi.signinupout.domain.model.SignInResponse
import com.calrenex.sanalmikroskopi.signinupout.domain.model.SignUpResponse
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TPServerResponse

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface SignInUpOutService {

    /**
     * Takes a ready-built RequestBody, so the caller chooses the encoding.
     */
    @POST("v2/login_mobile")
    suspend fun signIn(
        @Body body: RequestBody
    ): Response<TPServerResponse<SignInResponse>>

    @POST("v2/doctor/register")
    suspend fun signUp(
        @Body body: RequestBody
    ): Response<TPServerResponse<SignUpResponse>>

    /**
     * Sends the request object itself as the body, so the Retrofit converter decides its wire
     * format.
     */
    @POST("v2/remove_mobile_token")
    suspend fun removeMobileToken(
        @Body removeMobileTokenRequest: RemoveMobileTokenRequest
    ): Response<TPServerResponse<Any>>

    @GET("v2/user/invitation/{token}")
    suspend fun getRefCode(
        @Path("token", encoded = true) token: String
    ): Response<TPServerResponse<RefCodeResponse>>

}
