/*
 * Retrofit interface for the account endpoints under the v2 path. Each suspend method returns a
 * raw Response wrapping TPServerResponse, and the data sources turn that into DataHolder through
 * ApiCallAdapter.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.data.myaccount

import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.data.myaccount.model.StudentBEDTO
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.InviteUserRequest
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.InviteUserResponse
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.UsageModel
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TPServerResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface MyAccountService {
    /**
     * Takes no parameters, so the request sends no filter or paging to the server.
     */
    @GET("v2/student_list")
    suspend fun getMyStudents(): Response<TPServerResponse<List<StudentBEDTO>>>

    @GET("v2/user/usage_info")
    suspend fun getMyUsage(): Response<TPServerResponse<UsageModel>>

    /**
     * The request object is serialised as the JSON body by whatever converter the Retrofit
     * instance uses.
     */
    @POST("v2/user/invite")
    suspend fun inviteUser(@Body inviteUserRequest: InviteUserRequest): Response<TPServerResponse<InviteUserResponse>>

    /**
     * Removal is a GET with the id in the path; encoded = true only skips URL-encoding, which
     * changes nothing for an Int.
     */
    @GET("v2/user/remove/{id}")
    suspend fun removeUser(@Path(value = "id", encoded = true) id: Int): Response<TPServerResponse<Any>>
}
