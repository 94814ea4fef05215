/*
 * Loads the detail list for the one balance type it was built with, as soon as the model is
 * created. It republishes each repository result as a list, an error text or a progress flag.
 * postValue is used, so the repository callback may run on any thread.
 */
package com.calrenex.sanalmikroskopi.balance

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.balance.model.BalanceDetailItem
import com.calrenex.sanalmikroskopi.balance.model.BalanceType

class BalanceDetailViewModel(val balanceType: BalanceType) : ViewModel() {
    val balanceDetailsLiveData = MutableLiveData<List<BalanceDetailItem>>()
    val errorMessage = MutableLiveData<String>()
    val showProgress = MutableLiveData<Boolean>()
    init {
        refreshDetailData()
    }
    fun refreshDetailData(){
        showProgress.postValue(true)
        // Progress is cleared on success or failure and set again on Loading. Any other state
        // changes nothing.
        BalanceRepository.getBalanceDetails(balanceType){
            if(it is DataHolder.Success){
                balanceDetailsLiveData.postValue(it.data)
                showProgress.postValue(false)
            }else if(it is DataHolder.Fail){
                // A failure without a message still shows "error".
                errorMessage.postValue(it.errStr?:"error")
                showProgress.postValue(false)
            }else if(it is DataHolder.Loading){
                showProgress.postValue(true)
            }
        }
    }
}
