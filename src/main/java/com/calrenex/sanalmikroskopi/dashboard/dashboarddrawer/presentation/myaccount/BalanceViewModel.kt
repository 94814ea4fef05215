package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.myaccount

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sylerex.cabdomain.Interactor
import com.sylerex.cabpresentation.asLiveData
import com.sylerex.dataholder.BaseError
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.UsageModel
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads usage data through the interactor and publishes each stage, Loading and then the result or
 * a Fail, as DataHolder values on one LiveData.
 */
class BalanceViewModel(
    private val getUsageInteractor: Interactor.SingleRetrieveInteractor<UsageModel>
) : BaseViewModel() {
    /**
     * Written only inside this class; observers get the read-only view below.
     */
    private val _balanceModelLiveData = MutableLiveData<DataHolder<UsageModel>>()
    val balanceModelLiveData: LiveData<DataHolder<UsageModel>> = _balanceModelLiveData.asLiveData()

    /**
     * Must be called on the main thread, because setting value directly throws elsewhere; the
     * final result arrives later through postValue.
     */
    fun getBalanceData() {
        val data = _balanceModelLiveData
        val loading = DataHolder.Loading(isCancellable = false)
        val tag = loading.tag
        data.value = loading
        // The running job is tracked under the loading tag until the interactor finishes
        val job = viewModelScope.launch(Dispatchers.IO) {
            // An exception from the interactor becomes a Fail holder, so observers still get a
            // value after Loading.
            val holder: DataHolder<UsageModel> = try {
                getUsageInteractor.execute()
            } catch (e: Exception) {
                DataHolder.Fail(error = BaseError(e))
            }
            // Hopping to the main thread means the removal waits until this call has stored the
            // job below.
            withContext(Dispatchers.Main) { jobMap.remove(tag) }
            // postValue is needed here because this still runs on an IO thread.
            data.postValue(holder)
        }
        jobMap[tag] = job
    }
}
