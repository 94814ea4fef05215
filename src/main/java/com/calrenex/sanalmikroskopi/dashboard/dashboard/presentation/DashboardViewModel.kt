package com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sylerex.cabdomain.Interactor
import com.sylerex.cabpresentation.asLiveData
import com.sylerex.dataholder.BaseError
import com.sylerex.dataholder.DataHolder
import com.sylerex.genericlistfragment.model.GenericDataSource
import com.sylerex.genericlistfragment.view.GenericItemActionInterface
import com.sylerex.genericlistfragment.view.GenericListHolder
import com.calrenex.sanalmikroskopi.consultation.model.Consultation
import com.calrenex.sanalmikroskopi.consultation.model.ConsultationGenericModelWrapper
import com.calrenex.sanalmikroskopi.dashboard.dashboard.domain.SendFeedbackInteractor
import com.calrenex.sanalmikroskopi.dashboard.dashboard.domain.model.SendFeedbackRequest
import com.calrenex.sanalmikroskopi.signinupout.domain.SignOutInteractor
import com.calrenex.sanalmikroskopi.signinupout.domain.model.RemoveMobileTokenRequest
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.DbHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Dashboard state plus the single in-app notification list this holder serves.
 */
class DashboardViewModel(
    private val sendFeedbackInteractor: Interactor.SingleInteractor<SendFeedbackInteractor.Params, Any>,
    private val signOutInteractor: Interactor.SingleInteractor<SignOutInteractor.Params, Any>,
    private val getMinimumVersionInteractor: Interactor.SingleRetrieveInteractor<Int>
) : BaseViewModel(), GenericListHolder {
    companion object {
        val KEY = "DashboardViewModelX"

        val IN_APP_NOTIFICATION_SP_KEY = "inAppNotfSpKey"
    }

    private var inAppNotificationDataSource: GenericDataSource<Consultation>? = null

    val inAppNotificationCount = MutableLiveData(0)

    val caseDetailMustBeOpened = MutableLiveData<ConsultationGenericModelWrapper>()

    val userName = MutableLiveData<String>()

    private val _sendFeedbackLiveData = MutableLiveData<DataHolder<Any>>()
    val sendFeedbackLiveData: LiveData<DataHolder<Any>> = _sendFeedbackLiveData.asLiveData()

    private val _signOutLiveData = MutableLiveData<DataHolder<Any>>()
    val signOutLiveData: LiveData<DataHolder<Any>> = _signOutLiveData.asLiveData()

    private val _minVersionLiveData = MutableLiveData<DataHolder<Int>>()
    val minVersionLiveData: LiveData<DataHolder<Int>> = _minVersionLiveData.asLiveData()

    private val inAppNotificationActions = InAppNotificationActions(this)

    /**
     * The read record's key is the prefix plus the case id, e.g. id 42 gives "inAppNotfSpKey42".
     * itemClicked must write the same key.
     */
    fun isItemClickedBefore(caseId: Int): Boolean =
        DbHelper.checkInAppNotificationRead(IN_APP_NOTIFICATION_SP_KEY + caseId)

    fun itemClicked(caseGMW: ConsultationGenericModelWrapper) {
        val isUnread = !isItemClickedBefore(caseGMW.item.id)
        // The read record is written before the detail opens, so a later fetch no longer counts
        // this case.
        DbHelper.putInAppNotificationReadRecord(IN_APP_NOTIFICATION_SP_KEY + caseGMW.item.id)
        caseDetailMustBeOpened.value = caseGMW
        // Only an unread case lowers the count. If the count is still null, nothing changes.
        if (isUnread) inAppNotificationCount.value?.let {
            inAppNotificationCount.postValue(it - 1)
        }
    }

    fun onPermissionsGiven() {
        viewModelScope.launch {
            FileHelper.createDoctorDirIfDoesntExist()
            userName.postValue(DbHelper.getUserNameFromSP())
        }
    }

    fun onInAppNotificationsFetched(cases: List<Consultation>) {
        viewModelScope.launch {
            // The badge counts only cases with no read record. For example, 5 fetched cases with 2
            // already clicked give 3.
            val remainingCases = cases.filter { !isItemClickedBefore(it.id) }
            inAppNotificationCount.postValue(remainingCases.size)
        }
    }

    /**
     * The key is ignored. One data source is created on first request and reused until
     * genericViewModelCleared drops it.
     */
    override fun <T> getGenericDataSource(key: String): GenericDataSource<T> =
        (inAppNotificationDataSource ?: InAppNotificationDataSource(this)
            .also { inAppNotificationDataSource = it }) as GenericDataSource<T>

    override fun <T> getGenericItemActionInterface(key: String): GenericItemActionInterface<T> =
        inAppNotificationActions as GenericItemActionInterface<T>

    override fun genericViewModelCleared(key: String) {
        // The next getGenericDataSource call then builds a fresh source.
        inAppNotificationDataSource = null
    }

    fun sendFeedback(sendFeedbackRequest: SendFeedbackRequest) {
        val params = SendFeedbackInteractor.Params(sendFeedbackRequest)
        val loading = DataHolder.Loading(isCancellable = false)
        val tag = loading.tag
        // setValue needs the main thread, so this must be called from it. Loading is published
        // before the job starts.
        _sendFeedbackLiveData.value = loading
        // Runs on IO; any exception is turned into a Fail holder
        jobMap[tag] = viewModelScope.launch(Dispatchers.IO) {
            val result: DataHolder<Any> = try {
                sendFeedbackInteractor.execute(params)
            } catch (e: Exception) {
                DataHolder.Fail(error = BaseError(e))
            }
            // The tag is removed before the result is posted, so jobMap holds only running jobs.
            withContext(Dispatchers.Main) { jobMap.remove(tag) }
            _sendFeedbackLiveData.postValue(result)
        }
    }

    fun signOut(deviceId: Int) {
        val params = SignOutInteractor.Params(RemoveMobileTokenRequest(deviceId))
        val loading = DataHolder.Loading(isCancellable = false)
        val tag = loading.tag
        _signOutLiveData.value = loading
        // Same flow as sendFeedback: Loading first, then the IO call, with any exception turned
        // into Fail.
        jobMap[tag] = viewModelScope.launch(Dispatchers.IO) {
            val result: DataHolder<Any> = try {
                signOutInteractor.execute(params)
            } catch (e: Exception) {
                DataHolder.Fail(error = BaseError(e))
            }
            withContext(Dispatchers.Main) { jobMap.remove(tag) }
            _signOutLiveData.postValue(result)
        }
    }

    fun getMinimumVersion() {
        val loading = DataHolder.Loading(isCancellable = false)
        val tag = loading.tag
        _minVersionLiveData.value = loading
        // Same flow as sendFeedback. The result carries the minimum version as an Int.
        jobMap[tag] = viewModelScope.launch(Dispatchers.IO) {
            val result: DataHolder<Int> = try {
                getMinimumVersionInteractor.execute()
            } catch (e: Exception) {
                DataHolder.Fail(error = BaseError(e))
            }
            withContext(Dispatchers.Main) { jobMap.remove(tag) }
            _minVersionLiveData.postValue(result)
        }
    }
}
