package com.sylerex.cabdata

import com.sylerex.cabdata.model.BaseApiResponse
import com.sylerex.dataholder.DataHolder
import retrofit2.Response

/**
 * Runs a service call and turns its response, or the exception it throws, into a DataHolder.
 */
interface ApiCallAdapter {
    suspend fun <T> adapt(serviceBody: suspend () -> Response<out BaseApiResponse<T>?>?): DataHolder<T>
}
