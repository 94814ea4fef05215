/*
 * Retrofit interface that fetches one instant consultation by its id. The raw HTTP Response
 * carries the server envelope around a LiveConsultation.
 */
package com.calrenex.sanalmikroskopi.consultation.data.pastlivecasesdata

import com.calrenex.sanalmikroskopi.consultation.domain.pastlivecasesdomain.model.LiveConsultation
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TPServerResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface LiveCaseApiService {

    @GET("instant_consultation/{case_id}")
    suspend fun getCaseById(
        @Path(
            value = "case_id",
            encoded = true
        ) caseId: Int
    ): Response<TPServerResponse<LiveConsultation>>

}
