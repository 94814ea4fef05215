/*
 * Declares the Retrofit endpoints for a doctor's profile, with paths relative to the base URL
 * configured where the service is built. Each call is a suspend function returning the raw
 * Response around a TPServerResponse. The data sources shown wrap their calls in an ApiCallAdapter
 * or TPApiCallAdapter to turn that into a DataHolder.
 */
package com.calrenex.sanalmikroskopi.profile.data

import com.calrenex.sanalmikroskopi.profile.data.model.DoctorInfoNetworkDto
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TPServerResponse

import okhttp3.MultipartBody

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface ProfileService {

    /**
     * The part's form name and filename come from the MultipartBody.Part itself;
     * UploadPPDataSource builds it under the name "photo".
     */
    @Multipart
    @POST("v2/profile_photo/set")
    suspend fun uploadDoctorProfilePhoto(
        @Part file: MultipartBody.Part?
    ): Response<TPServerResponse<Any>>

    @POST("v2/profile_photo/delete")
    suspend fun deletePP(): Response<TPServerResponse<Any>>

    /**
     * Each argument is sent as a form parameter, and all six are non-null, so callers must supply
     * a value for every field even when it is unchanged.
     */
    @FormUrlEncoded
    @POST("v2/set_properties")
    suspend fun updateDoctorProfileInfo(
        @Field("title") title: String,
        @Field("name") name: String,
        @Field("surname") surname: String,
        @Field("email") email: String,
        @Field("telephone") telephone: String,
        @Field("description") description: String
    ): Response<TPServerResponse<Any>>

    @FormUrlEncoded
    @POST("v2/reset_password")
    suspend fun changePassword(
        @Field("current_password") currentPassword: String,
        @Field("new_password") newPassword: String,
        @Field("new_password_repeat") newPasswordAgain: String
    ): Response<TPServerResponse<String>>

    /**
     * encoded = true inserts the value without URL-encoding; with an Int id such as 42 the request
     * is GET v2/doctor/42.
     */
    @GET("v2/doctor/{doctorId}")
    suspend fun getDoctorInfo(
        @Path(
            "doctorId",
            encoded = true
        ) doctorId: Int
    ): Response<TPServerResponse<DoctorInfoNetworkDto>>
}
