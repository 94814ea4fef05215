/*
 * Declares the Retrofit endpoints for consultation cases and education materials. Each one is a
 * suspend function that returns the raw Retrofit Response around a TPServerResponse envelope.
 * Callers such as GeneralCaseService pass these calls through TPApiCallAdapter to turn them into a
 * DataHolder.
 */
package com.calrenex.sanalmikroskopi.consultation.data.service

import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.EducationMaterial
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.EducationMaterialCreateRequest
import com.calrenex.sanalmikroskopi.consultation.model.Consultation
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TPServerResponse

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface CasesService {

    @GET("v2/consultation_request/{case_id}")
    suspend fun getCaseById(@Path(value = "case_id", encoded = true) liveCaseId: Int
    ): Response<TPServerResponse<Consultation>>

    @GET
    suspend fun getCasesPaged(@Url url: String): Response<TPServerResponse<ArrayList<Consultation>>>

    /**
     * The case id is sent as the query parameter named page. It is not sent in the path or the
     * body.
     */
    @POST("v2/instant_consultation/delete")
    suspend fun deleteLiveCase(@Query("page") liveCaseId: Int): Response<TPServerResponse<ArrayList<Consultation>>>

    /**
     * The caller builds the raw body, including its content type. The envelope returns an integer.
     */
    @POST("v2/consultation_request")
    suspend fun sendConsultation(@Body body: RequestBody): Response<TPServerResponse<Int>>

    @GET("v2/education_materials/{id}")
    suspend fun getEducationMaterialById(
        @Path(value = "id", encoded = true) educationId: Int
    ): Response<TPServerResponse<EducationMaterial>>

    @POST("v2/education_materials/create")
    suspend fun createEducationMaterial(@Body createMaterialBody: EducationMaterialCreateRequest): Response<TPServerResponse<Int>>
}
