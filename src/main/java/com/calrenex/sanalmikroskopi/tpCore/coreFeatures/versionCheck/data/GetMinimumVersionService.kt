/*
 * Declares the Retrofit GET endpoint that returns the minimum version as an integer wrapped in a
 * server response.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.versionCheck.data

import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TPServerResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers

interface GetMinimumVersionService {

    @Headers("User-Agent: android")
    @GET("v2/telepath_min_version")
    suspend fun getMinimumVersion(): Response<TPServerResponse<Int>>
}
