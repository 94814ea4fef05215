/*
 * Runs two account actions for a screen: inviting users by email and removing a user by id. Each
 * action builds its interactor params, sets a non-cancellable Loading value at once, and launches
 * the interactor on the IO dispatcher. The job is stored in jobMap under the Loading tag. When the
 * call ends, that entry is removed on the main thread, and the result, or a Fail wrapping any
 * exception, is posted to that action's LiveData.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.myaccount

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sylerex.cabdomain.Interactor
import com.sylerex.cabpresentation.asLiveData
import com.sylerex.dataholder.BaseError
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.InviteUserInteractor
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.RemoveUserInteractor
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.InviteUserRequest
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.InviteUserResponse
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyAccountViewModel(
    private val inviteUserInteractor: Interactor.SingleInteractor<InviteUserInteractor.Params, InviteUserResponse>,
    private val removeUserInteractor: Interactor.SingleInteractor<RemoveUserInteractor.Params, Any>,
) : BaseViewModel() {
    /**
     * Only this class writes to it; screens observe the read-only inviteUserLiveData.
     */
    private val _inviteUserLiveData = MutableLiveData<DataHolder<InviteUserResponse>>()
    val inviteUserLiveData: LiveData<DataHolder<InviteUserResponse>> = _inviteUserLiveData.asLiveData()

    fun inviteUser(emails: List<String>, type: String) {
        val params = InviteUserInteractor.Params(
            InviteUserRequest(emails, type)
        )
        // Publish loading, run the interactor on IO and post its result; any exception becomes a Fail
        val loading = DataHolder.Loading(isCancellable = false)
        // The tag ties this Loading value to its job in jobMap, so the same key removes the entry
        // when the call ends.
        val loadingTag = loading.tag
        // Uses value rather than postValue, so inviteUser must be called on the main thread;
        // observers get Loading before the job runs.
        this._inviteUserLiveData.value = loading
        jobMap[loadingTag] = viewModelScope.launch(Dispatchers.IO) {
            val result: DataHolder<InviteUserResponse> = try {
                inviteUserInteractor.execute(params)
            } catch (e: Exception) {
                DataHolder.Fail(error = BaseError(e))
            }
            // Removal switches to Main, the thread that inserted the entry, so jobMap is not
            // changed from the IO thread.
            withContext(Dispatchers.Main) { jobMap.remove(loadingTag) }
            // postValue is used because this still runs on IO; the result replaces the Loading
            // value.
            _inviteUserLiveData.postValue(result)
        }
    }

    private val _removeUserLiveData = MutableLiveData<DataHolder<Any>>()
    val removeUserLiveData: LiveData<DataHolder<Any>> = _removeUserLiveData.asLiveData()

    /**
     * Same flow as inviteUser, with the user id as the only parameter and the response kept as
     * Any.
     */
    fun removeUser(userId: Int) {
        val params = RemoveUserInteractor.Params(
            userId
        )
        // Publish loading, run the interactor on IO and post its result; any exception becomes a Fail
        val loading = DataHolder.Loading(isCancellable = false)
        val loadingTag = loading.tag
        this._removeUserLiveData.value = loading
        jobMap[loadingTag] = viewModelScope.launch(Dispatchers.IO) {
            val result: DataHolder<Any> = try {
                removeUserInteractor.execute(params)
            } catch (e: Exception) {
                DataHolder.Fail(error = BaseError(e))
            }
            withContext(Dispatchers.Main) { jobMap.remove(loadingTag) }
            _removeUserLiveData.postValue(result)
        }
    }
}
