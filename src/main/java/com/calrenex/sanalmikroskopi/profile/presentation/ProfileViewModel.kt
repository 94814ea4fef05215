/*
 * Backs a doctor profile screen: it loads the profile for one user id, copies its fields into
 * editable form LiveData and sends updates, password changes, photo uploads and photo deletion
 * through injected interactors. Every request goes through loadResource into runInteractor, which
 * puts a Loading value on the caller's LiveData, runs the interactor on the IO dispatcher and
 * posts the resulting DataHolder. currentDoctorInfo keeps the last loaded or successfully saved
 * profile. getProfileFromServer must succeed first, or rollbackFormChanges and the snapshot update
 * in saveProfile do nothing.
 */
package com.calrenex.sanalmikroskopi.profile.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.BaseError
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.profile.domain.ChangePasswordInteractor
import com.calrenex.sanalmikroskopi.profile.domain.GetProfileInfoInteractor
import com.calrenex.sanalmikroskopi.profile.domain.UpdateProfileInteractor
import com.calrenex.sanalmikroskopi.profile.domain.UploadPPInteractor
import com.calrenex.sanalmikroskopi.profile.domain.model.DoctorInfo
import com.calrenex.sanalmikroskopi.profile.domain.model.DoctorUpdateRequestModel
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.DbHelper
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.BaseViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileViewModel(
    private val userId: Int,
    private val uploadPPInteractor: Interactor.SingleInteractor<UploadPPInteractor.Params, Any>,
    private val getProfileInfoInteractor: Interactor.SingleInteractor<GetProfileInfoInteractor.Params, DoctorInfo>,
    private val deletePPInteractor: Interactor.SingleRetrieveInteractor<Any>,
    private val updateProfileInteractor: Interactor.SingleInteractor<UpdateProfileInteractor.Params, Any>,
    private val changePasswordInteractor: Interactor.SingleInteractor<ChangePasswordInteractor.Params, Any>,
) : BaseViewModel() {

    private val _isInEditModeLiveData = MutableLiveData(false)
    val isInEditModeLiveData: LiveData<Boolean> get() = _isInEditModeLiveData

    /**
     * Computed once at construction by comparing the screen's userId with the id from
     * DbHelper.getUserIdFromSP(). Nothing here updates it afterwards.
     */
    private val _isCurrentUserLiveData = MutableLiveData(userId == DbHelper.getUserIdFromSP())
    val isCurrentUserLiveData: LiveData<Boolean> get() = _isCurrentUserLiveData

    private val _uploadProfilePhotoLiveData = MutableLiveData<DataHolder<Any>>()
    val uploadProfilePhotoLiveData: LiveData<DataHolder<Any>> get() = _uploadProfilePhotoLiveData

    private val _getProfileInfoLiveData = MutableLiveData<DataHolder<DoctorInfo>>()
    val getProfileInfoLiveData: LiveData<DataHolder<DoctorInfo>> get() = _getProfileInfoLiveData

    private val _deletePPLiveData = MutableLiveData<DataHolder<Any>>()
    val deletePPLiveData: LiveData<DataHolder<Any>> get() = _deletePPLiveData

    private val _updateProfileLiveData = MutableLiveData<DataHolder<Any>>()
    /**
     * Despite its name, this carries the result of saveProfile, backed by _updateProfileLiveData.
     */
    val uploadProfileLiveData: LiveData<DataHolder<Any>> get() = _updateProfileLiveData

    private val _changePasswordLiveData = MutableLiveData<DataHolder<Any>>()
    val changePasswordLiveData: LiveData<DataHolder<Any>> get() = _changePasswordLiveData


    /**
     * Set only from the constructor argument and never changed in this class.
     */
    private val _userIdLiveData = MutableLiveData<Int>(userId)
    val userIdLiveData: LiveData<Int> get() = _userIdLiveData

    // Form Data
    var titleLiveData = MutableLiveData("")
    /**
     * The form fields start empty and are filled from a loaded profile. saveProfile sends whatever
     * they hold at the moment it is called, including null values.
     */
    var nameLiveData = MutableLiveData("")
    var surnameLiveData = MutableLiveData("")
    var emailLiveData = MutableLiveData("")
    var phoneLiveData = MutableLiveData("")
    var descriptionLiveData = MutableLiveData("")

    /**
     * Stays null until the first successful getProfileFromServer. After that it is the rollback
     * target, and successful saves modify it in place.
     */
    private var currentDoctorInfo: DoctorInfo? = null

    fun setEditMode(isInEditMode: Boolean) {
        _isInEditModeLiveData.value = isInEditMode
    }

    /**
     * This function just rollback your form changes to server get state.
     */
    fun rollbackFormChanges() {
        currentDoctorInfo?.let {
            // Passes setAsync false so the fields change at once with setValue. This needs the
            // caller to be on the main thread.
            fillProfileInfoToForm(it, false)
        }
    }

    fun saveProfile() {
        // The request is built from the form values before the call starts, so edits made while
        // the request runs are not part of this save.
        val doctorUpdateRequestModel = DoctorUpdateRequestModel(
            titleLiveData.value,
            nameLiveData.value,
            surnameLiveData.value,
            emailLiveData.value,
            phoneLiveData.value,
            descriptionLiveData.value,
        )
        loadResource(
            liveData = _updateProfileLiveData,
            interactor = updateProfileInteractor,
            params = UpdateProfileInteractor.Params(doctorUpdateRequestModel)
        ) { result ->
            if (result is DataHolder.Success) {
                // On success the values sent become the new rollback snapshot; if the
                // profile was never loaded this does nothing.
                currentDoctorInfo?.apply {
                    title = doctorUpdateRequestModel.title
                    name = doctorUpdateRequestModel.name
                    surname = doctorUpdateRequestModel.surname
                    email = doctorUpdateRequestModel.email
                    telephone = doctorUpdateRequestModel.telephone
                    description = doctorUpdateRequestModel.description
                }
            }
        }
    }

    fun changePassword(oldPassword: String, newPassword: String) {
        loadResource(
            liveData = _changePasswordLiveData,
            interactor = changePasswordInteractor,
            params = ChangePasswordInteractor.Params(
                oldPassword = oldPassword,
                newPassword = newPassword
            )
        )
    }

    fun deletePP() {
        loadResource(
            liveData = _deletePPLiveData,
            interactor = deletePPInteractor
        )
    }

    /**
     * The request asks for the profile of the constructor's userId, which is not necessarily the
     * logged-in user.
     */
    fun getProfileFromServer() {
        loadResource(
            liveData = _getProfileInfoLiveData,
            interactor = getProfileInfoInteractor,
            params = GetProfileInfoInteractor.Params(userId = userId)
        ) {
            // onResult runs inside the IO coroutine, so the form is filled with the default
            // postValue path rather than setValue.
            if (it is DataHolder.Success) {
                currentDoctorInfo = it.data
                fillProfileInfoToForm(it.data)
            }
        }
    }

    /**
     * setAsync true uses postValue, which can be called from the background thread where
     * runInteractor's onResult runs. False uses setValue, which requires the main thread.
     */
    private fun fillProfileInfoToForm(doctorInfo: DoctorInfo, setAsync: Boolean = true) {
        titleLiveData.apply {
            if (setAsync) postValue(doctorInfo.title)
            else value = doctorInfo.title
        }
        nameLiveData.apply {
            if (setAsync) postValue(doctorInfo.name)
            else value = doctorInfo.name
        }
        surnameLiveData.apply {
            if (setAsync) postValue(doctorInfo.surname)
            else value = doctorInfo.surname
        }
        emailLiveData.apply {
            if (setAsync) postValue(doctorInfo.email)
            else value = doctorInfo.email
        }
        phoneLiveData.apply {
            if (setAsync) postValue(doctorInfo.telephone)
            else value = doctorInfo.telephone
        }
        descriptionLiveData.apply {
            if (setAsync) postValue(doctorInfo.description)
            else value = doctorInfo.description
        }
    }

    fun uploadProfilePhoto(file: File) {
        loadResource(
            liveData = _uploadProfilePhotoLiveData,
            interactor = uploadPPInteractor,
            params = UploadPPInteractor.Params(userId = userId, imageFile = file)
        )
    }

    /**
     * This overload serves interactors that take Params. The overload below serves
     * SingleRetrieveInteractor, which takes none. Both wrap the call in a suspend lambda so
     * runInteractor can handle the two kinds the same way.
     */
    private fun <P : Interactor.Params, T : Any> loadResource(
        liveData: MutableLiveData<DataHolder<T>>,
        interactor: Interactor.SingleInteractor<P, T>,
        params: P,
        onResult: (DataHolder<T>) -> Unit = {}
    ) {
        runInteractor(liveData, { interactor.execute(params) }, onResult)
    }

    private fun <T : Any> loadResource(
        liveData: MutableLiveData<DataHolder<T>>,
        interactor: Interactor.SingleRetrieveInteractor<T>,
        onResult: (DataHolder<T>) -> Unit = {}
    ) {
        runInteractor(liveData, { interactor.execute() }, onResult)
    }

    /**
     * Posts a loading state, runs the interactor on the IO dispatcher and posts its result,
     * turning any exception into a failure. The job is tracked in the job map by the loading tag.
     */
    private fun <T : Any> runInteractor(
        liveData: MutableLiveData<DataHolder<T>>,
        execute: suspend () -> DataHolder<T>,
        onResult: (DataHolder<T>) -> Unit
    ) {
        // The tag of this Loading instance is the key under which the job is tracked in jobMap.
        val loading = DataHolder.Loading(isCancellable = false)
        val tag = loading.tag
        // Set synchronously, so observers see Loading before the coroutine starts. Because it uses
        // setValue, runInteractor must be called on the main thread.
        liveData.value = loading
        val job: Job = viewModelScope.launch(Dispatchers.IO) {
            // Any Exception thrown by the interactor becomes a Fail wrapping BaseError, so the
            // LiveData always receives a final state after Loading.
            val result: DataHolder<T> = try {
                execute()
            } catch (e: Exception) {
                DataHolder.Fail(error = BaseError(e))
            }
            // jobMap is read and written only on the main thread. This removal waits for the main
            // thread, which is busy finishing runInteractor, so it cannot run before the put at
            // the end of that method.
            withContext(Dispatchers.Main) { jobMap.remove(tag) }
            // onResult runs before the result is posted. For example, a successful profile load
            // stores currentDoctorInfo before observers receive the Success.
            onResult(result)
            liveData.postValue(result)
        }
        // The job is registered under the loading tag after launch. It is removed when the
        // coroutine reaches its main-thread hop, whether the interactor succeeded or failed.
        jobMap[tag] = job
    }
}
