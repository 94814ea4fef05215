/*
 * Fetches a reference code for a request by passing only its token to the service's getRefCode,
 * and lets the ApiCallAdapter turn the call's outcome into a DataHolder.
 */
package com.calrenex.sanalmikroskopi.signinupout.data

import com.sylerex.cabdata.ApiCallAdapter
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.signinupout.domain.model.RefCodeRequest
import com.calrenex.sanalmikroskopi.signinupout.domain.model.RefCodeResponse
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource

class GetRefCodeDataSource(
    private val service: SignInUpOutService,
    private val callAdapter: ApiCallAdapter
) : DataSource.RemoteDataSource.RequestDataSource<RefCodeRequest, RefCodeResponse> {
    override suspend fun getResult(request: RefCodeRequest): DataHolder<RefCodeResponse> =
        callAdapter.adapt {
            // Only request.token is sent, so the request's other contents have no effect on this
            // call.
            service.getRefCode(request.token)
        }
}
