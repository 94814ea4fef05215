/*
 * Fetches minute and storage balance data from the server and hands it back in two styles. Payment
 * history and current balances report through callbacks wrapped in DataHolder Success or Fail.
 * Sale reporting, store ids and usage totals are suspend calls that return GenericStateData or the
 * raw Retrofit response. History items are rewritten in place before delivery. Storage usage
 * totals are rescaled before they are returned.
 */
package com.calrenex.sanalmikroskopi.balance

import com.sylerex.dataholder.DataHolder
import com.sylerex.genericlistfragment.model.GenericStateData
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.balance.model.BalanceDetailItem
import com.calrenex.sanalmikroskopi.balance.model.BalanceType
import com.calrenex.sanalmikroskopi.balance.model.SellRequestModel
import com.calrenex.sanalmikroskopi.balance.model.ServerMinuteUsageResponse
import com.calrenex.sanalmikroskopi.balance.model.ServerStorageUsageResponse
import com.calrenex.sanalmikroskopi.balance.model.StorageStoreIds
import com.calrenex.sanalmikroskopi.balance.model.StorageUsageRequest
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TPServerResponse
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.Constants
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.NetworkHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.TelepathApiService
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import retrofit2.Call
import retrofit2.Response

object BalanceRepository {

    /**
     * Any type other than MINUTE reads the storage history. For example, MINUTE builds the base
     * URL plus "/v2/payment/get_minute_payment_history?platform=android".
     */
    fun getBalanceDetails(type: BalanceType, callback: (DataHolder<List<BalanceDetailItem>>) -> Unit) {
        val paymentHistoryPath = if (type == BalanceType.MINUTE){
            "get_minute_payment_history"
        }else{
            "get_storage_payment_history"
        }
        val balanceDetailsUrl = NetworkHelper.getRetrofitBaseUrl() + "/v2/payment/" + paymentHistoryPath + "?platform=android"

        // The safe call means that if createApi gives back no call, nothing is enqueued and the
        // callback is never invoked.
        val req = RetrofitTelepathClient.createApi().getBalanceDetail(balanceDetailsUrl)
        // Success needs a successful HTTP response whose server response is ok and has data.
        req?.enqueue(object : retrofit2.Callback<com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TPServerResponse<List<BalanceDetailItem>>> {
            override fun onFailure(
                call: Call<TPServerResponse<List<BalanceDetailItem>>>,
                t: Throwable
            ) {
                // Transport errors such as no connection or a timeout end here, and the Fail
                // carries no error text.
                callback.invoke(DataHolder.Fail())
            }

            override fun onResponse(
                call: Call<TPServerResponse<List<BalanceDetailItem>>>,
                response: Response<TPServerResponse<List<BalanceDetailItem>>>
            ) {
                // A non-2xx status falls through to the Fail below without reading the body.
                if(response.isSuccessful) {

                    val serverResponse = response.body()
                    if (serverResponse != null && serverResponse.isOk() && serverResponse.data != null) {
                        // Items are rewritten in place before the callback, so receivers see
                        // formatted dates and suffixes. An ok answer without data is a failure.
                        modifyBalanceItems(serverResponse.data!!,type)
                        callback.invoke(DataHolder.Success(serverResponse.data!!))
                        return
                    }
                }
                callback.invoke(DataHolder.Fail())
            }
        })
    }

    /**
     * Parsing uses the fixed server pattern, while output uses the device's locale-dependent date
     * and time formats from the app context. An item whose purchaseDate fails to parse keeps both
     * its original date string and its type unchanged. Only parsed items are rewritten.
     */
    private fun modifyBalanceItems(list: List<BalanceDetailItem>, type:BalanceType) {
        val serverDateFormat =
            SimpleDateFormat(Constants.SERVER_BALANCE_DETAIL_DATE_PARSE_STRING)
        val timeFormat = android.text.format.DateFormat.getTimeFormat(AppDataHolder.telepathApp)
        val dateFormat = android.text.format.DateFormat.getDateFormat(AppDataHolder.telepathApp)

        for (item in list)
        {
            var date: Date? = null
            try {
                date = serverDateFormat.parse(item.purchaseDate)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // A parse failure is logged and swallowed, so one bad date does not stop the other
            // items from being formatted.
            if (date != null) {
                val formattedTime = timeFormat.format(date)
                val formattedDate = dateFormat.format(date)
                // The suffix only depends on the balance type, so it is the same for every item in
                // one call. Any non-MINUTE type gets the gigabyte suffix.
                val suffix = if (type == BalanceType.MINUTE)
                {
                    AppDataHolder.telepathApp.getString(R.string.minute_short_)
                }else
                {
                    AppDataHolder.telepathApp.getString(R.string.gigabyte_short_)
                }
                item.type = suffix
                // The result puts the date first, then the time, separated by a space.
                item.purchaseDate = "$formattedDate $formattedTime"
            }
        }
    }

    /**
     * Delegates to BalanceHelper and packs its result as Pair(total, available), in that order.
     */
    fun getMinuteBalance(callback: (DataHolder<Pair<Int,Int>>) -> Unit) {
        BalanceHelper.checkRTCBalance(object : BalanceHelper.RTCBalanceResultListener {
            override fun onSuccess(totalMinutes: Int, availableMinutes: Int) {
                callback.invoke(DataHolder.Success(Pair(totalMinutes, availableMinutes)))
            }

            override fun onFail(errorDescription: String) {
                // The helper's error description is passed on as errStr so callers can show it.
                callback.invoke(DataHolder.Fail(errStr = errorDescription ?: ""))
            }
        })
    }

    /**
     * Same shape as the minute balance, but with Long values as Pair(total, available).
     */
    fun getStorageBalance(callback: (DataHolder<Pair<Long,Long>>) -> Unit) {
        BalanceHelper.checkStorageBalance(object : BalanceHelper.StorageBalanceResultListener {
            override fun onSuccess(totalStorage: Long, availableStorage: Long) {
                callback.invoke(DataHolder.Success(Pair(totalStorage, availableStorage)))
            }

            override fun onFail(errorDescription: String) {
                callback.invoke(DataHolder.Fail(errStr = errorDescription ?: ""))
            }
        })
    }

    /**
     * isStorage chooses between the storage and minute sale endpoints. Success only depends on the
     * HTTP status, because the response body is not inspected. Exceptions from the call are not
     * caught here, so they propagate to the coroutine caller.
     */
    suspend fun  sendSoldData(sellRequestModel: SellRequestModel, isStorage: Boolean) : GenericStateData<Boolean>
    {
        val req = if (isStorage)
        {
            RetrofitTelepathClient.getRetrofit().create(TelepathApiService::class.java).sendSoldStorageData(sellRequestModel)
        }else
        {
            RetrofitTelepathClient.getRetrofit().create(TelepathApiService::class.java).sendSoldMinuteData(sellRequestModel)
        }

        return if(req.isSuccessful)
        {
            GenericStateData<Boolean>().success(true)
        }else
        {
            GenericStateData<Boolean>().error()
        }
    }

    /**
     * Returns the raw response, so callers must check its status and body themselves.
     */
    suspend fun getStorageStoreIds() : retrofit2.Response<StorageStoreIds>
    {
        return RetrofitTelepathClient.getRetrofit().create(TelepathApiService::class.java).getStorageStoreIds() as retrofit2.Response<StorageStoreIds>
    }

    suspend fun getStorageUsage(): GenericStateData<ServerStorageUsageResponse>
    {
        return try {
            val req = RetrofitTelepathClient.getRetrofit().create(TelepathApiService::class.java).getStorageUsage(StorageUsageRequest())
            // The status, the body and its data must all be present. Anything less becomes an
            // error state.
            if (req.isSuccessful && req.body() != null && req.body()?.data != null)
            {
                val data: ServerStorageUsageResponse = req.body()!!.data!!
                // total is scaled from gigabytes to bytes
                if (data.total < 0 || data.used < 0) GenericStateData<ServerStorageUsageResponse>().error()
                else GenericStateData<ServerStorageUsageResponse>().success(ServerStorageUsageResponse(data.total * 1024 * 1024 * 1024, data.used))
            }else
            {
                GenericStateData<ServerStorageUsageResponse>().error()
            }
        }catch (e: Exception)
        {
            // Any exception from the request or from reading the response is turned into an error
            // state instead of reaching the caller.
            GenericStateData<ServerStorageUsageResponse>().error()
        }
    }

    /**
     * Unlike storage usage, there is no sign check and no scaling. Total and used are copied into
     * a new response object as they are.
     */
    suspend fun getMinuteUsage(): GenericStateData<ServerMinuteUsageResponse>
    {
        return try {
            val req = RetrofitTelepathClient.getRetrofit().create(TelepathApiService::class.java).getMinuteUsage()
            if (req.isSuccessful && req.body() != null && req.body()?.data != null)
            {
                val data: ServerMinuteUsageResponse = req.body()!!.data!!
                GenericStateData<ServerMinuteUsageResponse>().success(ServerMinuteUsageResponse(data.total, data.used))
            }else
            {
                GenericStateData<ServerMinuteUsageResponse>().error()
            }
        }catch (e: Exception)
        {
            // Exceptions are converted to an error state, the same as in getStorageUsage.
            GenericStateData<ServerMinuteUsageResponse>().error()
        }
    }
}
