/*
 * Runs three server calls for sign-up, referral-code lookup and sign-out, and reports each call's
 * progress through its own LiveData of DataHolder. Every call follows the same path. A
 * non-cancellable Loading holder is set at once, the interactor runs on the IO dispatcher, and
 * then its result is posted back, or a Fail wrapping any thrown Exception. While a call runs, its
 * Job is kept in jobMap under the Loading holder's tag, and it is removed just before the result
 * is posted. The public methods assign LiveData.value directly, so they must be called on the main
 * thread.
 */
package com.calrenex.sanalmikroskopi.signinupout.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sylerex.cabdomain.Interactor
import com.sylerex.cabpresentation.asLiveData
import com.sylerex.dataholder.BaseError
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.signinupout.domain.GetRefCodeInteractor
import com.calrenex.sanalmikroskopi.signinupout.domain.ServerSignUpInteractor
import com.calrenex.sanalmikroskopi.signinupout.domain.SignOutInteractor
import com.calrenex.sanalmikroskopi.signinupout.domain.model.RefCodeResponse
import com.calrenex.sanalmikroskopi.signinupout.domain.model.RemoveMobileTokenRequest
import com.calrenex.sanalmikroskopi.signinupout.domain.model.SignUpRequest
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SignUpViewModel constructor(
    private val serverSignUpInteractor: Interactor.SingleInteractor<ServerSignUpInteractor.Params, Any>,
    private val getRefCodeInteractor: Interactor.SingleInteractor<GetRefCodeInteractor.Params, RefCodeResponse>,
    private val signOutInteractor: Interactor.SingleInteractor<SignOutInteractor.Params, Any>,
) : BaseViewModel() {

    /**
     * The mutable backing fields stay private so only this class can publish states, and observers
     * get the read-only views.
     */
    private val _signUpResultLiveData = MutableLiveData<DataHolder<Any>>()
    val signUpResultLiveData: LiveData<DataHolder<Any>> = _signUpResultLiveData.asLiveData()

    private val _refCodeLiveData = MutableLiveData<DataHolder<RefCodeResponse>>()
    val refCodeLiveData: LiveData<DataHolder<RefCodeResponse>> = _refCodeLiveData.asLiveData()

    private val _signOutLiveData = MutableLiveData<DataHolder<Any>>()
    val signOutLiveData: LiveData<DataHolder<Any>> = _signOutLiveData.asLiveData()

    fun getRefCode(token: String) {
        val data = _refCodeLiveData
        val interactor = getRefCodeInteractor
        val params = GetRefCodeInteractor.Params(token)
        val loading = DataHolder.Loading(isCancellable = false)
        val tag = loading.tag
        // This is set synchronously, so observers see Loading before any result can be posted.
        data.value = loading
        // The running job is tracked under the loading tag until the result is posted
        val job = viewModelScope.launch(Dispatchers.IO) {
            val holder: DataHolder<RefCodeResponse> = try {
                interactor.execute(params)
            } catch (e: Exception) {
                // A thrown Exception becomes a Fail state instead of escaping the coroutine, so
                // observers still get a final state after Loading.
                DataHolder.Fail(error = BaseError(e))
            }
            // The removal is dispatched to Main, and the caller holds that thread until the jobMap
            // insert below has run, so the insert always comes before this removal.
            withContext(Dispatchers.Main) { jobMap.remove(tag) }
            // postValue is needed because execution is back on an IO thread once withContext
            // returns.
            data.postValue(holder)
        }
        jobMap[tag] = job
    }

    fun signUp(signUpRequest: SignUpRequest) {
        val data = _signUpResultLiveData
        val interactor = serverSignUpInteractor
        val params = ServerSignUpInteractor.Params(signUpRequest)
        val loading = DataHolder.Loading(isCancellable = false)
        val tag = loading.tag
        data.value = loading
        val job = viewModelScope.launch(Dispatchers.IO) {
            val holder: DataHolder<Any> = try {
                interactor.execute(params)
            } catch (e: Exception) {
                DataHolder.Fail(error = BaseError(e))
            }
            withContext(Dispatchers.Main) { jobMap.remove(tag) }
            data.postValue(holder)
        }
        jobMap[tag] = job
    }

    fun signOut(userId: Int) {
        val data = _signOutLiveData
        val interactor = signOutInteractor
        // Sign-out sends only the user id, wrapped in a request to remove the mobile token.
        val params = SignOutInteractor.Params(RemoveMobileTokenRequest(userId))
        val loading = DataHolder.Loading(isCancellable = false)
        val tag = loading.tag
        data.value = loading
        val job = viewModelScope.launch(Dispatchers.IO) {
            val holder: DataHolder<Any> = try {
                interactor.execute(params)
            } catch (e: Exception) {
                DataHolder.Fail(error = BaseError(e))
            }
            withContext(Dispatchers.Main) { jobMap.remove(tag) }
            data.postValue(holder)
        }
        // This is stored after launch because the Job only exists once the coroutine has been
        // started.
        jobMap[tag] = job
    }
}
