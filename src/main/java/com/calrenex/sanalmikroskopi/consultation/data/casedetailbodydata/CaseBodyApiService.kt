/*
 * Declares the Retrofit endpoints for reading a case's replies and posting a reply; both return
 * the wrapped Response, so callers see the HTTP status as well as the server envelope.
 */
package com.calrenex.sanalmikroskopi.consultation.data.casedetailbodydata

import com.calrenex.sanalmikroskopi.consultation.data.casedetailbodydata.model.CaseReplyNetworkDto
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TPServerResponse

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface CaseBodyApiService {
    /**
     * Because encoded = true, the id goes into the path without URL-encoding.
     */
    @GET("v2/request_answers/{case_id}")
    suspend fun getCaseRepliesByCaseIdId(
        @Path(value = "case_id", encoded = true) caseId: Int
    ): Response<TPServerResponse<List<CaseReplyNetworkDto>>>


    @POST("v2/consultation_request/answer")
    suspend fun replyCase(
        @Body body: RequestBody
    ): Response<TPServerResponse<Any>>
}
