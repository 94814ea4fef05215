/*
 * Sends a password change to ProfileService through callAdapter.adapt and returns the DataHolder
 * it produces.
 */
package com.calrenex.sanalmikroskopi.profile.data

import com.sylerex.cabdata.ApiCallAdapter
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.profile.domain.model.ChangePasswordRequest
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource

class ChangePasswordDataSource(
    private val service: ProfileService,
    private val callAdapter: ApiCallAdapter
) : DataSource.RemoteDataSource.RequestDataSource<ChangePasswordRequest, Any> {

    override suspend fun getResult(request: ChangePasswordRequest): DataHolder<Any> =
        callAdapter.adapt {
            // newPassword fills both the second and third arguments, so those two always carry the
            // same value.
            service.changePassword(request.oldPassword, request.newPassword, request.newPassword)
        }
}
