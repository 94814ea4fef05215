/*
 * Fetches minute and storage usage asynchronously through Retrofit and hands each result to a
 * listener interface. Every outcome is reported through onFail with the localized error string,
 * except a valid response: a network failure, a non-2xx status, a missing body, a not-ok body or
 * null data. The storage check also treats -1 in either field as a failure and scales the total
 * before it reports success. The minute check passes its values through unchanged.
 */
package com.calrenex.sanalmikroskopi.balance

import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.balance.model.ServerMinuteUsageResponse
import com.calrenex.sanalmikroskopi.balance.model.ServerStorageUsageResponse
import com.calrenex.sanalmikroskopi.balance.model.StorageUsageRequest
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TPServerResponse
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object BalanceHelper {

    fun checkRTCBalance(rtcBalanceResultListener: RTCBalanceResultListener) {
        // enqueue returns at once, and the listener is called later from the Retrofit callback.
        RetrofitTelepathClient.createApi().getMinuteUsageCallBackVersion().enqueue(object :
            Callback<TPServerResponse<ServerMinuteUsageResponse>> {
            override fun onResponse(
                call: Call<TPServerResponse<ServerMinuteUsageResponse>>,
                response: Response<TPServerResponse<ServerMinuteUsageResponse>>
            ) {
                // Success needs a 2xx status, a body, isOk and non-null data.
                if (response.isSuccessful && response.body() != null && response.body()!!.isOk() && response.body()!!.data != null) {
                    val minuteUsage = response.body()!!.data!!

                    // -1 is not filtered here, so callers must handle it themselves.
                    rtcBalanceResultListener.onSuccess(
                        total = minuteUsage.total,
                        used = response.body()!!.data!!.used
                    )
                } else {
                    rtcBalanceResultListener.onFail(AppDataHolder.telepathApp.getString(R.string.error))
                }
            }

            override fun onFailure(call: Call<TPServerResponse<ServerMinuteUsageResponse>>, t: Throwable) {
                rtcBalanceResultListener.onFail(AppDataHolder.telepathApp.getString(R.string.error))
            }
        })
    }

    fun checkStorageBalance(storageBalanceResultListener: StorageBalanceResultListener) {
        // If the API returns a null call, nothing is enqueued and no listener method is ever
        // called.
        RetrofitTelepathClient.createApi().getStorageUsageNotSuspended(StorageUsageRequest())?.enqueue(object :
            Callback<TPServerResponse<ServerStorageUsageResponse>> {
            override fun onFailure(call: Call<TPServerResponse<ServerStorageUsageResponse>>, t: Throwable) {
                storageBalanceResultListener.onFail(AppDataHolder.telepathApp.getString(R.string.error))
            }

            override fun onResponse(
                call: Call<TPServerResponse<ServerStorageUsageResponse>>,
                response: Response<TPServerResponse<ServerStorageUsageResponse>>
            ) {
                if (response.isSuccessful && response.body() != null && response.body()!!.isOk() && response.body()!!.data != null) {
                    // A total of 5 becomes 5 × 1024³ = 5,368,709,120 bytes, computed as Long.
                    val storageUsage = response.body()!!.data!!

                    // Either field at -1 turns a well-formed response into a failure.
                    if(storageUsage.total == -1L || storageUsage.used == -1L)
                    {
                        storageBalanceResultListener.onFail(AppDataHolder.telepathApp.getString(R.string.error))
                        // Returning here keeps onSuccess from also firing, so the listener gets
                        // exactly one callback.
                        return
                    }

                    // Total is reported in gigabytes, used in bytes
                    storageBalanceResultListener.onSuccess(
                        total = storageUsage.total * 1024 * 1024 * 1024,
                        used = storageUsage.used
                    )
                } else {
                    storageBalanceResultListener.onFail(AppDataHolder.telepathApp.getString(R.string.error))
                }
            }
        })
    }

    /**
     * An enqueued minute check calls exactly one of these two methods.
     */
    interface RTCBalanceResultListener {
        fun onFail(message: String)
        fun onSuccess(total: Int, used: Int)
    }

    /**
     * An enqueued storage check calls exactly one of these two methods, with byte values on
     * success.
     */
    interface StorageBalanceResultListener {
        fun onFail(message: String)
        fun onSuccess(total: Long, used: Long)
    }
}
