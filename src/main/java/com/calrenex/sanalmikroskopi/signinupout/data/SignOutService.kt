/*
 * Retrofit declaration of the logout GET, which returns the raw Response so the caller can read
 * its status code.
 */
package com.calrenex.sanalmikroskopi.signinupout.data

import retrofit2.Response
import retrofit2.http.GET

interface SignOutService {

    @GET("v2/logout")
    suspend fun logout(): Response<Any>
}
