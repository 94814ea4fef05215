/*
 * Completes a recording session for one file path: a finished recording is registered in the local
 * database, and a cancelled one has its file deleted. Each handler posts a loading state, does its
 * work on the IO dispatcher inside viewModelScope, then posts idle and emits a one-shot Event that
 * the activity observes. postValue is used because this work runs off the main thread.
 */
package com.calrenex.sanalmikroskopi.media.presentation.audioRecord

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.sylerex.eventforlivedata.Event
import com.calrenex.sanalmikroskopi.tpCore.coreData.AppDatabase
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFileRealFileDbModel
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecordAudioViewModel(val filePath : String): BaseViewModel() {

    /**
     * Wrapping the row id in Event lets the observer handle it once, not again after a
     * configuration change re-subscribes.
     */
    private val _recordLocalDbIdMutableLiveData: MutableLiveData<Event<Long>> = MutableLiveData()
    val recordLocalDbIdLiveData: LiveData<Event<Long>> = _recordLocalDbIdMutableLiveData

    private val _recordDeletedMutableLiveData: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val recordDeletedMutableLiveData: LiveData<Event<Boolean>> = _recordDeletedMutableLiveData

    fun onRecordingDone(){
        postLoadingState()

        viewModelScope.launch(Dispatchers.IO) {

            val fileName = FileHelper.getFileNameFromFullPath(filePath)
            // Both constructor fields get the same bare name taken from the path, not the full
            // path.
            val fileDbModel = TelepathFileRealFileDbModel(fileName, fileName)
            val addedModelId = AppDatabase.appDatabase.telepathFileRealFileDbModelDAO().insert(fileDbModel)

            postIdleState()
            _recordLocalDbIdMutableLiveData.postValue(Event(addedModelId))
        }
    }

    fun onRecordingCancelled(){
        postLoadingState()

        viewModelScope.launch (Dispatchers.IO) {
            // The deleted event below is posted whatever deleteFile does.
            FileHelper.deleteFile(filePath)

            postIdleState()
            _recordDeletedMutableLiveData.postValue(Event(true))
        }
    }
}
