/*
 * Asks the remote service to remove a mobile token, passing the whole request object unchanged and
 * returning the adapted outcome as a DataHolder typed Any, so callers get no typed response body.
 */
package com.calrenex.sanalmikroskopi.signinupout.data

import com.sylerex.cabdata.ApiCallAdapter
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.signinupout.domain.model.RemoveMobileTokenRequest
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource

class RemoveMobileTokenRemoteDataSource(
    private val signInUpOutService: SignInUpOutService,
    private val callAdapter: ApiCallAdapter
) : DataSource.RemoteDataSource.RequestDataSource<RemoveMobileTokenRequest, Any> {
    override suspend fun getResult(request: RemoveMobileTokenRequest): DataHolder<Any> = callAdapter.adapt {
        signInUpOutService.removeMobileToken(request)
    }
}
