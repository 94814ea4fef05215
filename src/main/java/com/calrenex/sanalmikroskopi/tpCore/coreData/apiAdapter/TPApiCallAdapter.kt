/*
 * Maps a Retrofit response carrying a BaseApiResponse onto a DataHolder in one pass. A missing
 * response, a missing body, a body that is not a TPServerResponse, a non-ok status and a non-2xx
 * HTTP code each produce a Fail with its own message. A 403 also sends the user to the login page,
 * at most once while the shared AppDataHolder.redirectedToLoginBy403 flag stays set, and tags the
 * Fail with TPError(true).
 */
package com.calrenex.sanalmikroskopi.tpCore.coreData.apiAdapter

import com.sylerex.cabdata.ApiCallAdapter
import com.sylerex.cabdata.model.BaseApiResponse
import com.sylerex.dataholder.DataHolder
import com.sylerex.dataholder.FailType
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TPError
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TPServerResponse
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.navigation.TpNavigator
import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException

/**
 * Turns a Retrofit call into a DataHolder. Every failure, including a thrown exception, becomes a
 * Fail instead of propagating; only a cancellation is rethrown.
 */
class TPApiCallAdapter : ApiCallAdapter {
    override suspend fun <T> adapt(serviceBody: suspend () -> Response<out BaseApiResponse<T>?>?): DataHolder<T> {

        try {

            val response = serviceBody() ?: run {
                return DataHolder.Fail(
                    errStr = "Server Error: No response"
                )
            }

            if (response.isSuccessful) {

                val body = response.body() ?: return DataHolder.Fail(
                    errStr = "Server Error: No response body"
                )

                // The generic body type is only accepted when it is a TPServerResponse, because
                // the status checks and messages below come from that type.
                val model = body as? TPServerResponse ?: run {
                    return DataHolder.Fail(
                        errStr = "Server Error: Wrong response format"
                    )
                }
                return if (model.isOk()) {
                    // When data is null, Success holds a plain Any through an unchecked cast
                    // instead of null.
                    DataHolder.Success(model.data ?: Any() as T)
                } else {
                    // The order of checks sets the priority: warning beats info, and anything that
                    // is neither becomes an error.
                    val type =
                        if (model.isWarning()) FailType.WARNING else if (model.isInfo()) FailType.INFO else FailType.ERROR


                    // msg is preferred over msg2. If both are null, the Fail carries only its type
                    // and no text.
                    model.msg?.let { msg ->
                        DataHolder.Fail(errStr = msg, failType = type)
                    } ?: model.msg2?.let { msg2 ->
                        DataHolder.Fail(errStr = msg2, failType = type)
                    } ?: run {
                        DataHolder.Fail(failType = type)
                    }
                }
            } else {
                return run {
                    var errorMessage: String
                    if (response.code() == 403) {

                        // The flag stops several 403 responses arriving together from opening the
                        // login page repeatedly. Nothing here resets it.
                        if (AppDataHolder.redirectedToLoginBy403.not()) {
                            TpNavigator.navigateToLoginPage(AppDataHolder.telepathApp, true)
                            AppDataHolder.redirectedToLoginBy403 = true
                        }

                        errorMessage = AppDataHolder.telepathApp.getString(R.string.user_deleted_by_admin)

                        // The TPError marks this 403 failure apart from the generic server
                        // errors below.
                        return@run DataHolder.Fail(
                            errStr = errorMessage,
                            error = TPError(true)
                        )
                    } else {
                        // For example, a 500 with the error body "bad" gives "Server Error: 500 -
                        // bad". A missing error body is printed as "null".
                        errorMessage =
                            "Server Error: ${response.code()} - ${response.errorBody()?.string()}"

                        return@run DataHolder.Fail(
                            errStr = errorMessage,
                        )
                    }
                }
            }

        } catch (e: Exception) {
            // Rethrowing cancellation lets coroutine cancellation propagate. Without it, the
            // catch-all would turn cancellation into a Fail and the caller would carry on.
            if (e is CancellationException) throw e
            return DataHolder.Fail(errStr = "Connection Error: ${e.message}")
        }

    }
}
