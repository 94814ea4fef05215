/*
 * Declares the Retrofit GET endpoints for expert listings. The two calls take the same optional
 * query and paging parameters and return the same response shape, and ExpertDataSource chooses
 * between them.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.data

import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TPServerResponse
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.MinimalExpertForListing
import java.util.ArrayList
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ExpertService {

    /**
     * Every parameter defaults to null, and Retrofit leaves null query parameters out of the URL.
     */
    @GET("doctors_hospital_availibility")
    suspend fun getExperts(
        @Query("query") query: String? = null,
        @Query("pageSize") pageSize: Int? = null,
        @Query("pageNumber") pageNumber: Int? = null
    ): Response<TPServerResponse<ArrayList<MinimalExpertForListing>>>


    /**
     * Differs from getExperts only in its path.
     */
    @GET("doctor_list")
    suspend fun getExpertsDoctorList(
        @Query("query") query: String? = null,
        @Query("pageSize") pageSize: Int? = null,
        @Query("pageNumber") pageNumber: Int? = null
    ): Response<TPServerResponse<ArrayList<MinimalExpertForListing>>>

}
