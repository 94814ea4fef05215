/*
 * Drives a folder-based list of education materials: folder clicks and back presses move through a
 * stack of folder ids, and each move reloads the shared list data source for the new folder. That
 * source is built lazily when the list asks for it and dropped when the list is cleared, so loads
 * and refreshes do nothing while it is absent. Opening a material, finishing the screen and long
 * presses reach the view as Event values on LiveData. Folder create, rename and delete run on the
 * IO dispatcher, post loading then idle state, refresh the list on success and post an error on
 * failure.
 */
package com.calrenex.sanalmikroskopi.consultation.educationMaterial

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sylerex.eventforlivedata.Event
import com.sylerex.genericlistfragment.model.GenericDataSource
import com.sylerex.genericlistfragment.model.GenericStateData
import com.sylerex.genericlistfragment.view.GenericItemActionInterface
import com.sylerex.genericlistfragment.view.GenericListHolder
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.ConsultationRepository
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.EducationMaterialRepository
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.EducationListModel
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.LogHelper
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Stack

class EducationMaterialsViewModel : BaseViewModel(), GenericListHolder, KoinComponent {
    //injected
    private val consultationRepository: ConsultationRepository by inject()
    private val educationMaterialRepository: EducationMaterialRepository by inject()

    /**
     * Zero stands for the root folder; otherwise this equals the top of parentFolders.
     */
    private var _currentFolderId = 0
    val currentFolderId get() = _currentFolderId
    /**
     * Holds the ids of opened folders from the first level down to the current one, and is empty
     * at the root. For example, opening folder 5 then folder 9 gives [5, 9] with current id 9.
     */
    private val parentFolders = Stack<Int>()
    fun isInRootFolder() = parentFolders.isEmpty()

    private var educationMaterialGDS: EducationMaterialGDS? = null

    /**
     * Ignores the key and returns one cached source, building it on the first call. The cast is
     * unchecked, so callers must ask for the matching item type.
     */
    override fun <T> getGenericDataSource(key: String): GenericDataSource<T> {
        return (educationMaterialGDS ?: EducationMaterialGDS(this, educationMaterialRepository).also {
            educationMaterialGDS = it
        }) as GenericDataSource<T>
    }

    private val _openEduMatLiveData = MutableLiveData<Event<EducationListModel.EducationMaterialSimple>>()
    val openEduMatLiveData: LiveData<Event<EducationListModel.EducationMaterialSimple>>
        get() = _openEduMatLiveData

    private val _mustFinishActivity = MutableLiveData<Event<Boolean>>()
    val mustFinishActivity: LiveData<Event<Boolean>>
        get() = _mustFinishActivity

    private val _itemLongPressed = MutableLiveData<Event<EducationListModel>>()
    val itemLongPressedLiveData: LiveData<Event<EducationListModel>>
        get() = _itemLongPressed

    private val educationMaterialGLFAH = EducationMaterialGLFAH(this)
    override fun <T> getGenericItemActionInterface(key: String) : GenericItemActionInterface<T> = educationMaterialGLFAH as GenericItemActionInterface<T>

    /**
     * Dropping the reference makes the next getGenericDataSource call build a fresh source.
     */
    override fun genericViewModelCleared(key: String) {
        educationMaterialGDS = null
    }

    /**
     * A folder pushes its id and reloads the list. A material is only announced to the view and
     * leaves the folder state unchanged.
     */
    fun onEduMatItemClicked(educationListModel: EducationListModel) {
        when (educationListModel) {
            is EducationListModel.FolderSimple -> {
                _currentFolderId = educationListModel.id
                parentFolders.push(_currentFolderId)
                loadFolderContent()
            }
            is EducationListModel.EducationMaterialSimple -> {
                _openEduMatLiveData.postValue(Event(educationListModel))
            }
        }
    }

    /**
     * Clears the old rows, points the source at the current folder and fetches with arguments 20
     * and 1. If no source exists yet, the folder state has still changed but nothing loads.
     */
    private fun loadFolderContent() {
        viewModelScope.launch(Dispatchers.IO) {
            educationMaterialGDS?.apply {
                clearDataAndPostIdle()
                currentFolderId = _currentFolderId
                getData(20, 1)
            }
        }
    }

    /**
     * With an empty stack the screen is asked to finish. Otherwise the current folder is popped
     * and its parent becomes current. For example, [5, 9] pops to [5] with current id 5, and [5]
     * pops to [] with current id 0.
     */
    fun backButtonPressed() {
        if (parentFolders.isEmpty()) {
            _mustFinishActivity.postValue(Event(true))
        } else {
            parentFolders.pop()
            if (parentFolders.isNotEmpty()) {
                _currentFolderId = parentFolders.peek()
            } else {
                // back at the root folder
                _currentFolderId = 0
            }
            loadFolderContent()
        }
    }

    /**
     * Closes the data source's scope so that work it started ends with this view model.
     */
    override fun onCleared() {
        super.onCleared()
        educationMaterialGDS?.closeScope()
        LogHelper.d("destroyX", "EducationMaterialViewModel")
    }

    /**
     * Only materials can be cancelled, and folders are ignored. The repository call runs on the
     * caller's thread, and a false result posts a generic error state.
     */
    fun eduMatCancelClicked(educationListModel: EducationListModel) {
        (educationListModel as? EducationListModel.EducationMaterialSimple)?.let {
            if (!consultationRepository.cancelCase(it.id))
                postErrorState()
        }
    }

    /**
     * Follows the same rule as cancelling, but asks the repository to retry the case.
     */
    fun eduMatRetryClicked(educationListModel: EducationListModel) {
        (educationListModel as? EducationListModel.EducationMaterialSimple)?.let {
            if (!consultationRepository.retryCase(it.id))
                postErrorState()
        }
    }

    fun itemLongPressed(educationListModel: EducationListModel) {
        _itemLongPressed.postValue(Event(educationListModel))
    }

    fun createEduMatFolder(name: String) {
        viewModelScope.launch(Dispatchers.IO) {
            postLoadingState()

            // At the root the current id is already 0, so both branches give the same id there.
            val parentFolderId = if (isInRootFolder()) 0 else currentFolderId
            // Idle is posted before the status is checked, so the loading state ends on success
            // and on error alike.
            educationMaterialRepository.createEducationMaterialFolder(name, parentFolderId).let { result ->
                postIdleState()
                if (result.status == GenericStateData.DataStatus.SUCCESS) {
                    // The refresh keeps whatever folder id the source already holds, so it reloads
                    // the folder that the source was last pointed at.
                    educationMaterialGDS?.clearDataAndPostIdle()
                    educationMaterialGDS?.getData(15, 1, false)
                }
                if (result.status == GenericStateData.DataStatus.ERROR) {
                    // The returned message is used first, and a missing message falls back to the
                    // network error string.
                    result.errorMessage?.let {
                        postErrorState(message = it)
                    } ?: postErrorState(R.string.network_error)
                }
            }
        }
    }

    /**
     * Uses the same loading, refresh and error flow as createEduMatFolder, applied to renaming the
     * given item.
     */
    fun renameEduMatListView(educationListModel: EducationListModel, newName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            postLoadingState()
            educationMaterialRepository.renameEduMatListItem(educationListModel, newName).let { result ->
                postIdleState()
                if (result.status == GenericStateData.DataStatus.SUCCESS) {
                    educationMaterialGDS?.clearDataAndPostIdle()
                    educationMaterialGDS?.getData(15, 1, false)
                }
                if (result.status == GenericStateData.DataStatus.ERROR) {
                    result.errorMessage?.let {
                        postErrorState(message = it)
                    } ?: postErrorState(R.string.network_error)
                }
            }
        }
    }

    /**
     * Uses the same flow as createEduMatFolder, so the list is refreshed after a successful
     * delete.
     */
    fun deleteEduMatListView(educationListModel: EducationListModel) {
        viewModelScope.launch(Dispatchers.IO) {
            postLoadingState()
            educationMaterialRepository.deleteEduMatListItem(educationListModel).let { result ->
                postIdleState()
                if (result.status == GenericStateData.DataStatus.SUCCESS) {
                    educationMaterialGDS?.clearDataAndPostIdle()
                    educationMaterialGDS?.getData(15, 1, false)
                }
                if (result.status == GenericStateData.DataStatus.ERROR) {
                    result.errorMessage?.let {
                        postErrorState(message = it)
                    } ?: postErrorState(R.string.network_error)
                }
            }
        }
    }
}
