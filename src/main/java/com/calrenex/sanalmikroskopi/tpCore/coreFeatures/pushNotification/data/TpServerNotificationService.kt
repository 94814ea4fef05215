/*
 * Retrofit interface with one suspending POST that sends the token request as the body.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.pushNotification.data

import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TPServerResponse
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.pushNotification.domain.UpdateNotificationTokenRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface TpServerNotificationService {

    /**
     * The raw Response is returned so that the HTTP status stays visible to the caller.
     */
    @POST("v2/save_mobile_token")
    suspend fun updateNotificationToken(
        @Body updateNotificationTokenRequest: UpdateNotificationTokenRequest
    ): Response<TPServerResponse<Int>>

}
