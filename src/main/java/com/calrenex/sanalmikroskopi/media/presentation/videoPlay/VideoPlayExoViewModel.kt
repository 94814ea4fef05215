/*
 * Looks up a VideoPlayModel by id on an IO coroutine and publishes it through LiveData, signalling
 * loading, idle and error states via BaseViewModel helpers. Observe videoPlayModelLiveData, then
 * call getFilePathFromId.
 */
package com.calrenex.sanalmikroskopi.media.presentation.videoPlay

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.media.domain.model.VideoPlayModel
import com.calrenex.sanalmikroskopi.media.domain.videoPlay.VideoPlayModelInteractor
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject

class VideoPlayExoViewModel : BaseViewModel(), KoinComponent {
    private val _videoPlayModelMutableLiveData = MutableLiveData<VideoPlayModel>()
    /**
     * Read-only view, so only this class can publish values.
     */
    val videoPlayModelLiveData: LiveData<VideoPlayModel> get() = _videoPlayModelMutableLiveData

    fun getFilePathFromId(id: Long) {
        postLoadingState(messageResourceId = R.string.preparing_video)
        viewModelScope.launch(Dispatchers.IO) {
            // Resolved lazily from Koin on first access, inside the coroutine.
            val videoPlayModelInteractor: VideoPlayModelInteractor by inject()
            val dataHolder =
                videoPlayModelInteractor.execute(VideoPlayModelInteractor.Params(id))
            // Posted before checking the result, so loading ends on success and failure alike.
            postIdleState()
            if (dataHolder is DataHolder.Success) {
                // postValue is required here because this runs on an IO thread.
                _videoPlayModelMutableLiveData.postValue(dataHolder.data)
            }

            if (dataHolder is DataHolder.Fail) {
                postErrorState()
            }
        }
    }
}
