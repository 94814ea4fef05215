/*
 * Turns a SignUpRequest into a multipart form and posts it to the registration endpoint.
 * callAdapter turns the service's Response into the DataHolder that is returned.
 */
package com.calrenex.sanalmikroskopi.signinupout.data

import com.sylerex.cabdata.ApiCallAdapter
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.signinupout.domain.model.SignUpRequest
import com.calrenex.sanalmikroskopi.signinupout.domain.model.SignUpResponse
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource.RemoteDataSource.RequestDataSource

import okhttp3.MultipartBody

class SignUpRemoteDataSource(
    private val signInUpOutService: SignInUpOutService,
    private val callAdapter: ApiCallAdapter
) : RequestDataSource<SignUpRequest, Any> {
    override suspend fun getResult(request: SignUpRequest): DataHolder<SignUpResponse> {
        // The whole block, including building the body, runs inside adapt, so any exception it
        // throws goes through the adapter.
        return callAdapter.adapt {
            // Each null field is left out of the form. If every field is null, OkHttp's build()
            // throws, because a multipart body needs at least one part.
            val body = MultipartBody.Builder().apply {
                setType(MultipartBody.FORM)
                request.name?.let { addFormDataPart("name", it) }
                request.surname?.let { addFormDataPart("surname", it) }
                request.title?.let { addFormDataPart("title", it) }
                request.institution?.let { addFormDataPart("institution", it) }
                request.email?.let { addFormDataPart("email", it) }
                request.expertAreas?.let { addFormDataPart("expertAreas", it) }
                request.phone?.let { addFormDataPart("phone", it) }
                request.password?.let { addFormDataPart("password", it) }
                request.password2?.let { addFormDataPart("password2", it) }
                // The form field name here is "ref_code"; every other field is sent under its
                // property's name.
                request.refCode?.let { addFormDataPart("ref_code", it) }
            }.build()
            signInUpOutService.signUp(body)
        }
    }
}
