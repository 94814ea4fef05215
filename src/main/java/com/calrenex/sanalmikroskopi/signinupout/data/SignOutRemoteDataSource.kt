/*
 * Calls the web logout endpoint and turns its outcome into a DataHolder: Success for any 2xx or a
 * 302, and a Fail with no message otherwise.
 */
package com.calrenex.sanalmikroskopi.signinupout.data

import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource.RemoteDataSource.FetchDataSource

class SignOutRemoteDataSource(
    private val signOutService: SignOutService
) : FetchDataSource<Any> {

    override suspend fun fetch(): DataHolder<Any> {
        try {
            val response = signOutService.logout()
            if (response == null) {
                return DataHolder.Fail()
            } else if (response.isSuccessful || response.code() == 302) {
                return DataHolder.Success(Any())
            } else {
                return DataHolder.Fail()
            }
        } catch (e: Exception) {
            // Any thrown exception, such as a network error, becomes a Fail, so the sign-out merge
            // still gets a result.
            return DataHolder.Fail()
        }
    }
}
