/*
 * Declares the Retrofit endpoint that posts feedback as a form-encoded body.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboard.data

import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TPServerResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface DashboardService {
    @FormUrlEncoded
    @POST("v2/send_suggestion_bug")
    suspend fun sendFeedback(@Field("message") message:String, @Field("device_model")deviceModel:String) : Response<TPServerResponse<Any>>
}
