/*
 * Keeps the loading flags, error text and formatted minute and storage usage strings behind the
 * balance screen, filled from BalanceRepository callbacks. Both refreshes start once in init, and
 * onStart starts each again only when its flag is false. Each refresh sets its flag to true, and
 * the callback posts the texts and clears the flag. A Success result carries a (total, used) pair
 * in which -1 marks a missing balance. Values go through postValue, so observers see them on the
 * main thread after the callback returns.
 */
package com.calrenex.sanalmikroskopi.balance

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.tpCore.TelepathApp
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.GeneralHelper

class BalanceFragmentViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Both flags start false, so onStart can refresh before init's first callbacks arrive.
     */
    val isRTCMinuteLoading = MutableLiveData<Boolean>(false)
    val isStorageLoading = MutableLiveData<Boolean>(false)

    /**
     * Both refreshes share this error field, so the last Fail to arrive wins.
     */
    val errorMessage = MutableLiveData<String>()

    val usedMinText = MutableLiveData<String>()
    val remainingMinText = MutableLiveData<String>()

    val usedStorageText = MutableLiveData<String>()
    val remainingStorageText = MutableLiveData<String>()

    /**
     * Percentage from 0 to 100, and 0 when there is no balance or the total is zero.
     */
    val storageProgress = MutableLiveData<Float>(0f)

    init {
        refreshMinute()
        refreshStorage()
    }

    fun refreshMinute() {
        isRTCMinuteLoading.postValue(true)

        BalanceRepository.getMinuteBalance {
            when (it) {
                is DataHolder.Success -> {
                    val total = it.data.first
                    val used = it.data.second
                    isRTCMinuteLoading.postValue(false)
                    // If either value is -1, both labels show the no_balance text.
                    if (total != -1 && used != -1) {
                        // Total comes before used, so total 100 and used 30 give "100/30" followed
                        // by the minute and used labels.
                        usedMinText.postValue("$total/$used ${getApplication<TelepathApp>().getString(R.string.minute_short_)} ${getApplication<TelepathApp>().getString(R.string.used)}")
                        // With the same numbers, 100 - 30 gives "70" followed by the minute and
                        // remaining labels.
                        remainingMinText.postValue("${total - used} ${getApplication<TelepathApp>().getString(R.string.minute_short_)} ${getApplication<TelepathApp>().getString(R.string.remaining)}")
                    } else {
                        usedMinText.postValue(getApplication<TelepathApp>().getString(R.string.no_balance))
                        remainingMinText.postValue(getApplication<TelepathApp>().getString(R.string.no_balance))
                    }
                    isRTCMinuteLoading.postValue(false)
                }
                is DataHolder.Fail -> {
                    errorMessage.postValue(it.errStr)
                    isRTCMinuteLoading.postValue(false)
                    isRTCMinuteLoading.postValue(false)
                }
                else -> {}
            }
        }
    }

    fun refreshStorage() {
        isStorageLoading.postValue(true)

        BalanceRepository.getStorageBalance {
            when (it) {
                is DataHolder.Success -> {
                    val total = it.data.first
                    val used = it.data.second

                    isStorageLoading.postValue(false)

                    if (total != -1L && used != -1L) {
                        val totalFileSize = GeneralHelper.getFileSize(total)
                        val usedFileSize = GeneralHelper.getFileSize(used)
                        val remainingFileSize = GeneralHelper.getFileSize(total - used)
                        usedStorageText.postValue("$totalFileSize/$usedFileSize ${getApplication<TelepathApp>().getString(R.string.used)}")
                        remainingStorageText.postValue("$remainingFileSize ${getApplication<TelepathApp>().getString(R.string.remaining)}")
                        // Integer division truncates before the conversion, so used 3 of total 8
                        // gives 300 / 8 = 37, then 37f.
                        val percent = if(total!=0L) ((used * 100) / total).toFloat() else 0f
                        storageProgress.postValue(percent)

                    }else{
                        usedStorageText.postValue(getApplication<TelepathApp>().getString(R.string.no_balance))
                        remainingStorageText.postValue(getApplication<TelepathApp>().getString(R.string.no_balance))
                        storageProgress.postValue(0f)
                    }

                    isStorageLoading.postValue(false)

                }
                is DataHolder.Fail -> {
                    errorMessage.postValue(it.errStr)
                    isStorageLoading.postValue(false)
                }
                else -> {}
            }
        }
    }

    /**
     * A flag that is true or null skips its refresh, so a request already running is not started
     * twice.
     */
    fun onStart() {
        if (isRTCMinuteLoading.value == false)
            refreshMinute()

        if (isStorageLoading.value == false)
            refreshStorage()
    }

}
