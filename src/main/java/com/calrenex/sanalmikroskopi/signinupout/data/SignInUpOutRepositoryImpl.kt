/*
 * Backs the sign-in, sign-up, sign-out and invitation-code flows by calling injected data sources
 * and merging their DataHolder results. Sign-in is a chain: reset the network clients, post the
 * credentials, reject any account that is not ACTIVE, then register the device's notification
 * token and join the token result with the user's name and id. Sign-out calls token removal and
 * then the web logout, wipes persisted cookies and the local account whatever either call
 * returned, and merges both results into one. Sign-up and invitation lookup return their data
 * source's result unchanged.
 */
package com.calrenex.sanalmikroskopi.signinupout.data

import android.content.Context

import com.sylerex.dataholder.DataHolder
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.profile.domain.model.Status
import com.calrenex.sanalmikroskopi.signinupout.domain.SignInUpOutRepository
import com.calrenex.sanalmikroskopi.signinupout.domain.model.RefCodeRequest
import com.calrenex.sanalmikroskopi.signinupout.domain.model.RefCodeResponse
import com.calrenex.sanalmikroskopi.signinupout.domain.model.RemoveMobileTokenRequest
import com.calrenex.sanalmikroskopi.signinupout.domain.model.SignInRequest
import com.calrenex.sanalmikroskopi.signinupout.domain.model.SignInResponse
import com.calrenex.sanalmikroskopi.signinupout.domain.model.SignInResult
import com.calrenex.sanalmikroskopi.signinupout.domain.model.SignUpRequest
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource.RemoteDataSource.FetchDataSource
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource.RemoteDataSource.RequestDataSource
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.AccountHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.pushNotification.domain.UpdateNotificationTokenRequest

class SignInUpOutRepositoryImpl(
    private val context: Context,
    private val signInRemoteDataSource: RequestDataSource<SignInRequest, SignInResponse>,
    private val signUpRemoteDataSource: RequestDataSource<SignUpRequest, Any>,
    private val updateNotificationTokenRemoteDataSource: RequestDataSource<UpdateNotificationTokenRequest, Int>,
    private val removeMobileTokenRemoteDataSource: RequestDataSource<RemoveMobileTokenRequest, Any>,
    private val signOutRemoteDataSource: FetchDataSource<Any>,
    private val refCodeDataSource: RequestDataSource<RefCodeRequest, RefCodeResponse>
) : SignInUpOutRepository {

    override suspend fun signIn(signInRequest: SignInRequest): DataHolder<SignInResult> {
        // Runs before the sign-in request, so that request goes out on the reset clients.
        RetrofitTelepathClient.resetClients(context)

        when (val result = signInRemoteDataSource.getResult(signInRequest)) {
            is DataHolder.Success -> {
                // Status is checked before the token is registered, so an account that is not
                // active never sends its device token and gets a Fail with the localized "not
                // active" string.
                when (result.data.status) {
                    Status.ACTIVE -> Unit
                    else -> {
                        return DataHolder.Fail(errStr = AppDataHolder.telepathApp.getString(R.string.user_is_not_active))
                    }
                }
                // The token is taken from the sign-in request itself, not from the server's
                // response.
                val req = UpdateNotificationTokenRequest(token = signInRequest.deviceToken)
                val tokenResult = updateNotificationTokenRemoteDataSource.getResult(req)
                return when (tokenResult) {
                    is DataHolder.Success -> {
                        // Both fields must be non-null. If either is missing, the whole sign-in
                        // ends in a Fail with no message, even though the token was already
                        // registered.
                        if (result.data.userName != null && result.data.userId != null) {
                            DataHolder.Success(
                                SignInResult(
                                    deviceId = tokenResult.data,
                                    userName = result.data.userName!!,
                                    userId = result.data.userId!!
                                )
                            )
                        } else {
                            DataHolder.Fail()
                        }
                    }
                    is DataHolder.Loading -> {
                        // A Loading or Fail from the token step replaces the successful sign-in
                        // result, so a failed token update shows up as a failed sign-in.
                        tokenResult
                    }
                    is DataHolder.Fail -> {
                        tokenResult
                    }
                }
            }
            is DataHolder.Loading -> {
                return result
            }
            is DataHolder.Fail -> {
                return result
            }
        }
    }

    override suspend fun signUp(signUpRequest: SignUpRequest): DataHolder<Any> {
        return signUpRemoteDataSource.getResult(signUpRequest)
    }

    override suspend fun signOut(removeMobileTokenRequest: RemoveMobileTokenRequest): DataHolder<Any> {
        // Declared var because the merge below may replace it with the web result, a combined
        // failure or Loading.
        var remoteResult = removeMobileTokenRemoteDataSource.getResult(removeMobileTokenRequest)
        // Runs even when token removal failed. The two calls run one after the other.
        val webResult = signOutRemoteDataSource.fetch()

        // The cookie wipe and local logout run after both calls, whatever they returned, so the
        // device is logged out locally even when the server calls fail.
        val cookieJar = PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(context))
        cookieJar.clear()
        cookieJar.clearSession()

        AccountHelper.logOutLocal(context)

        if (remoteResult is DataHolder.Success && webResult is DataHolder.Success) {
            // both succeeded: the token removal result is returned as is
        } else if (remoteResult is DataHolder.Fail && webResult is DataHolder.Success) {
            // web logout succeeded: the token removal result is returned as is
        } else if (webResult is DataHolder.Fail && remoteResult is DataHolder.Success) {
            // A failed web logout outweighs a successful token removal, so the caller gets the web
            // error.
            remoteResult = webResult
        } else if (remoteResult is DataHolder.Fail && webResult is DataHolder.Fail) {
            // Both messages are joined with a newline. For example, "token error" and "logout
            // error" become "token error\nlogout error".
            remoteResult =
                DataHolder.Fail(errStr = "${remoteResult.errStr}\n${webResult.errStr}")
        } else {
            // Reached when either call returned Loading, for example a token removal Success
            // paired with a web logout Loading.
            remoteResult = DataHolder.Loading()
        }
        return remoteResult
    }

    override suspend fun getRefCode(refCodeRequest: RefCodeRequest): DataHolder<RefCodeResponse> {
        return refCodeDataSource.getResult(refCodeRequest)
    }
}
