/*
 * Signs a user in by packing the request's credentials into a multipart form body and sending it
 * through SignInUpOutService, with ApiCallAdapter wrapping the call's outcome as a DataHolder. Any
 * exception thrown here is caught and becomes a plain DataHolder.Fail.
 */
package com.calrenex.sanalmikroskopi.signinupout.data

import com.sylerex.cabdata.ApiCallAdapter
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.signinupout.domain.model.SignInRequest
import com.calrenex.sanalmikroskopi.signinupout.domain.model.SignInResponse
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource
import okhttp3.MultipartBody

class SignInRemoteDataSource(
    private val apiCallAdapter: ApiCallAdapter,
    private val signInUpOutService: SignInUpOutService
) : DataSource.RemoteDataSource.RequestDataSource<SignInRequest, SignInResponse> {

    companion object {
        val SUCCESS_STRING = "success"
        val ALREADY_LOGGED_IN_STRING = "already_logged_in"
        val FAIL_STRING = "fail"
    }

    override suspend fun getResult(request: SignInRequest): DataHolder<SignInResponse> = try {
        // The form body is built before the call, so failures here also end in a Fail result
        val requestBody = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            // A null email, imei or password leaves that field out of the form entirely rather
            // than sending it empty.
            request.email?.let { addFormDataPart("email", it) }
            request.imei?.let { addFormDataPart("imei", it) }
            // The remember field is sent as "y" on every call, whatever the request holds.
            addFormDataPart("remember", "y")
            request.password?.let { addFormDataPart("password", it) }
        }.build()
        apiCallAdapter.adapt {
            signInUpOutService.signIn(requestBody)
        }
    } catch (e: Exception) {
        DataHolder.Fail()
    }
}
