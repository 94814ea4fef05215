/*
 * Holds screen state as a LiveData pair of ViewMode and optional PopupParameter, starting at IDLE
 * with no popup; the post helpers switch it to BUSY, IDLE or ERROR.
 */
package com.calrenex.sanalmikroskopi.tpCore.corePresentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sylerex.cabpresentation.CABViewModel
import com.calrenex.sanalmikroskopi.R

import kotlinx.coroutines.Job

open class BaseViewModel : ViewModel(), CABViewModel {
    override val jobMap: HashMap<String, Job> = HashMap()

    val viewMode = MutableLiveData<Pair<ViewMode, PopupParameter?>>(Pair(ViewMode.IDLE, null))

    fun postLoadingState(
        messageResourceId: Int = R.string.loading
    ) {
        // postValue allows calls from background threads; several posts before the main thread
        // runs deliver only the last.
        viewMode.postValue(
            Pair(
                ViewMode.BUSY, PopupParameter(messageResourceId = messageResourceId)
            )
        )
    }

    fun postIdleState() {
        viewMode.postValue(Pair(ViewMode.IDLE, null))
    }
    fun postErrorState(
        messageResourceId: Int = R.string.error, message: String? = null
    ) {
        viewMode.postValue(
            Pair(
                ViewMode.ERROR, PopupParameter(messageResourceId = messageResourceId, message = message)
            )
        )
    }
}
