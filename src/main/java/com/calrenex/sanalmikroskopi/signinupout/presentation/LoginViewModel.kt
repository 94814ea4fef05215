/*
 * Drives a sign-in screen: makeLogin first fetches the Firebase instance ID token, then sends the
 * user name, password and that token through the sign-in interactor on the IO dispatcher.
 * Observers of signInLiveData see Loading first, then the interactor's result or a Fail. While the
 * request runs, its job sits in jobMap under the Loading holder's tag. On success the returned
 * device id, user name and user id are saved and a local session is opened before the result is
 * posted.
 */
package com.calrenex.sanalmikroskopi.signinupout.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.BaseError
import com.sylerex.dataholder.DataHolder
import com.google.firebase.iid.FirebaseInstanceId
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.signinupout.domain.ServerSignInInteractor
import com.calrenex.sanalmikroskopi.signinupout.domain.model.SignInRequest
import com.calrenex.sanalmikroskopi.signinupout.domain.model.SignInResult
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.AccountHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.DbHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.GeneralHelper
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginViewModel(private val serverSignInInteractor: Interactor.SingleInteractor<ServerSignInInteractor.Params, SignInResult>) :
    BaseViewModel() {

    /**
     * Set with value from the main-thread listeners and with postValue from the IO coroutine;
     * callers only get the read-only view.
     */
    private val _signInLiveData = MutableLiveData<DataHolder<SignInResult>>()
    val signInLiveData: LiveData<DataHolder<SignInResult>> get() = _signInLiveData

    var userNameLiveData:MutableLiveData<String> = MutableLiveData("")
    var passwordLiveData:MutableLiveData<String> = MutableLiveData("")

    init {
        GeneralHelper.isAppInDebugMode.apply {  }
    }


    fun makeLogin() {
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener {
            if (null != it) {
                val signInRequest =
                    SignInRequest(userNameLiveData.value,"", passwordLiveData.value, it.token)
                val params = ServerSignInInteractor.Params(signInRequest)
                val loading = DataHolder.Loading()
                val loadingTag = loading.tag
                _signInLiveData.value = loading
                // Run the sign-in on IO; the job is tracked by the loading tag until it finishes
                val job = viewModelScope.launch(Dispatchers.IO) {
                    // Any exception from the interactor becomes a Fail, so a Loading state is
                    // always followed by a final state.
                    val holder = try {
                        serverSignInInteractor.execute(params)
                    } catch (e: Exception) {
                        DataHolder.Fail(error = BaseError(e))
                    }
                    // This removal waits for the main thread, which is still running this
                    // listener, so it cannot run before the job is stored in jobMap below.
                    withContext(Dispatchers.Main) { jobMap.remove(loadingTag) }
                    if (holder is DataHolder.Success) {
                        holder.data.run {
                            DbHelper.addDeviceIdToSP(deviceId)
                            AccountHelper.loginLocal("session", AppDataHolder.telepathApp)
                            DbHelper.addUserNameToSP(userName)
                            DbHelper.addUserIdToSP(userId)
                        }
                    }
                    // Posted after the local saves, so observers see success only once the account
                    // data is stored.
                    _signInLiveData.postValue(holder)
                }
                jobMap[loadingTag] = job
            } else {
                // Without an instance ID result there is no token for the request, so sign-in is
                // not attempted.
                _signInLiveData.value =
                    DataHolder.Fail(R.string.device_token_error)
            }
        }.addOnFailureListener {
            _signInLiveData.value = DataHolder.Fail(null, it.localizedMessage)
        }
    }
}
