/*
 * Declares Retrofit endpoints for selling storage and call-minute plans and querying their usage,
 * for file download and upload, for attaching uploaded files to cases or education materials, and
 * for notification token and read-state updates. Paths resolve against the base URL of the
 * Retrofit that creates the proxy. Suspend methods are called from coroutines and return the
 * response directly, while methods returning Call must be run with execute or enqueue. Some paths
 * have both a suspend form and a Call form.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network

import com.calrenex.sanalmikroskopi.balance.model.BalanceDetailItem
import com.calrenex.sanalmikroskopi.balance.model.SellRequestModel
import com.calrenex.sanalmikroskopi.balance.model.ServerMinuteUsageResponse
import com.calrenex.sanalmikroskopi.balance.model.ServerStorageUsageResponse
import com.calrenex.sanalmikroskopi.balance.model.StorageStoreIds
import com.calrenex.sanalmikroskopi.balance.model.StorageUsageRequest
import com.calrenex.sanalmikroskopi.consultation.data.service.FileUploader
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TPServerResponse
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.pushNotification.domain.UpdateNotificationTokenRequest
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Url

interface TelepathApiService {


    @POST("v2/payment/sold_storage_plan")
    suspend fun sendSoldStorageData(@Body sellRequestModel: SellRequestModel): Response<*>

    @POST("v2/payment/sold_call_plan")
    suspend fun sendSoldMinuteData(@Body sellRequestModel: SellRequestModel): Response<*>

    /**
     * The platform query parameter is fixed in the path, so only the android plan list is
     * requested.
     */
    @GET("payment/get_storage_plans?platform=android")
    suspend fun getStorageStoreIds(): Response<StorageStoreIds?>?

    @GET("payment/get_call_plans?platform=android")
    suspend fun getMinuteIds(): Response<ArrayList<String>?>?


    @POST("v2/payment/renewal_storage_plan_check")
    suspend fun getStorageUsage(@Body storageUsageRequest:StorageUsageRequest): Response<TPServerResponse<ServerStorageUsageResponse>>

    /**
     * This is the same endpoint as getStorageUsage, returned as a Call for callers outside a
     * coroutine.
     */
    @POST("v2/payment/renewal_storage_plan_check")
    fun getStorageUsageNotSuspended(@Body storageUsageRequest:StorageUsageRequest): Call<TPServerResponse<ServerStorageUsageResponse>>

    @POST("v2/payment/all_call_minutes_information")
    suspend fun getMinuteUsage(): Response<TPServerResponse<ServerMinuteUsageResponse>>

    @POST("v2/payment/all_call_minutes_information")
    fun getMinuteUsageCallBackVersion(): Call<TPServerResponse<ServerMinuteUsageResponse>>


    @GET
    fun getBalanceDetail(@Url url:String): Call<TPServerResponse<List<BalanceDetailItem>>>

    @GET
    suspend fun downloadFile(@Url url:String):ResponseBody



    @Multipart
    @POST("v2/media_upload")
    suspend fun  uploadFile(@Part("patient_files-0-name") name: RequestBody,
                            @Part("patient_files-0-description") description: RequestBody,
                            @Part("platform") platform: RequestBody,
                            @Part file:MultipartBody.Part): Response<TPServerResponse<ArrayList<Int>>>

    @Multipart
    @POST("v2/video_annotation_pack/save")
    suspend fun  uploadZipFile(@Part("name") name: RequestBody,
                            @Part file:MultipartBody.Part): Response<TPServerResponse<ArrayList<Int>>>


    /**
     * encoded = true inserts caseType into the path as given, so a value containing a slash adds
     * path segments. Each map entry is sent as a form field, with the Int in its string form.
     */
    @FormUrlEncoded
    @POST("v2/{caseType}/add_file")
    suspend fun addFileIdToCaseDeferred(@Path(value="caseType",encoded = true) caseType:String, @FieldMap partMap: Map<String, Int>): Response<TPServerResponse<*>>?


    @POST("v2/education_materials/add_file")
    suspend fun addFileIdToEduMatDeferred(@Body request: FileUploader.EducationMaterialAddFileIdRequest): Response<TPServerResponse<*>>?

    @POST("v2/save_mobile_token")
    fun updateNotificationToken(@Body updateNotificationTokenRequest: UpdateNotificationTokenRequest): Call<TPServerResponse<Int>>

    /**
     * The id is sent as a form field. The raw ResponseBody comes back unconverted, and the caller
     * has to close it.
     */
    @FormUrlEncoded
    @POST("v2/consultation_request/mark_as_read")
    fun markConsultationAsRead(@Field("id") id: Int): Call<ResponseBody>
}
