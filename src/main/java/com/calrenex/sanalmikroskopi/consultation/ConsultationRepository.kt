/*
 * Holds the in-memory lists of local cases and case files, each wrapped with a state and a
 * progress value, and exposes them through LiveData. Uploads and downloads are started through
 * CaseUploader, FileUploader and FileDownloader, and their Job or Deferred handles are stored by
 * id in sparse arrays so they can be cancelled later. Local items get temporary negative ids from
 * lastId until the server assigns real ones. File states and progress are rolled up into their
 * case's state and progress. Lists are changed in place, so observers only see a change after one
 * of the update methods posts the list again.
 */
package com.calrenex.sanalmikroskopi.consultation

import android.app.Application
import android.util.SparseArray
import android.util.SparseIntArray
import androidx.core.util.forEach
import androidx.lifecycle.MutableLiveData
import com.sylerex.genericlistfragment.model.GenericListItemState
import com.sylerex.genericlistfragment.model.GenericStateData
import com.sylerex.genericlistfragment.model.GenericStateMediatorLiveData
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.consultation.data.service.CaseDownloader
import com.calrenex.sanalmikroskopi.consultation.data.service.CaseUploader
import com.calrenex.sanalmikroskopi.consultation.data.service.FileDownloader
import com.calrenex.sanalmikroskopi.consultation.data.service.FileUploader
import com.calrenex.sanalmikroskopi.consultation.data.service.GeneralCaseService
import com.calrenex.sanalmikroskopi.consultation.domain.pastlivecasesdomain.model.LiveConsultation
import com.calrenex.sanalmikroskopi.consultation.model.ChangedIdHolder
import com.calrenex.sanalmikroskopi.consultation.model.Consultation
import com.calrenex.sanalmikroskopi.consultation.model.ConsultationGenericModelWrapper
import com.calrenex.sanalmikroskopi.consultation.model.TelepathFileGenericModelWrapper
import com.calrenex.sanalmikroskopi.tpCore.coreData.BaseRepository
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.LogHelper
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class ConsultationRepository(private val app: Application) : BaseRepository(),
    KoinComponent {

    // Each read hands out the current id and moves the counter one step further down
    var lastId: Int = -1
        get() = field--
        private set

    /**
     * Both list holders edit their inner ArrayList in place. Callers must call
     * updateActiveCasesValue or updateActiveCaseFilesValue afterwards so that observers are
     * notified.
     */
    val localCasesMutableLiveData =
        GenericStateMediatorLiveData<ArrayList<GenericListItemWrapper<Consultation>>>()
    val localCaseFilesMutableLiveData =
        GenericStateMediatorLiveData<ArrayList<GenericListItemWrapper<TelepathFile>>>()

    /**
     * Maps a case id to the Job uploading that case, so cancelCase can stop it.
     */
    private val activeCasesIdJobHashMap = SparseArray<Job>()
    /**
     * Maps a case file id to the running upload or download Deferred. Keys must follow the file's
     * current id, which is why a new id is assigned before the handle is stored.
     */
    private val activeCaseFilesIdDeferredHashMap = SparseArray<Deferred<Int>>()
    /**
     * Only changeHistoryIdValue writes here, and putting an existing key overwrites the old value.
     */
    private val idChangeHistoryHashMap = SparseIntArray()
    val caseIdChangeIdsPairLiveData = MutableLiveData<ChangedIdHolder>()

    val notificationCaseCameLiveData = GenericStateMediatorLiveData<ConsultationGenericModelWrapper>()

    /**
     * Seeds both holders with an empty success list so that later `.value?.data` edits have a list
     * to act on instead of doing nothing.
     */
    init {
        localCasesMutableLiveData.value =
            GenericStateData<ArrayList<GenericListItemWrapper<Consultation>>>().apply {
                success(ArrayList())
            }
        localCaseFilesMutableLiveData.value =
            GenericStateData<ArrayList<GenericListItemWrapper<TelepathFile>>>().apply {
                success(ArrayList())
            }
    }

    suspend fun getCases(
        caseType: ConsultationType,
        pageSize: Int,
        pageIndex: Int,
        isSearching: Boolean,
        query: String
    ): GenericStateData<ArrayList<GenericListItemWrapper<Consultation>>> {
        // The downloader is resolved by Koin on every call rather than held as a field.
        val caseDownloader: CaseDownloader by inject()
        return caseDownloader.getCases(caseType, pageSize, pageIndex, isSearching, query)
    }

    suspend fun getCasesDeferred(
        caseType: ConsultationType,
        pageSize: Int,
        pageIndex: Int
    ): GenericStateData<ArrayList<GenericListItemWrapper<Consultation>>> {
        val caseDownloader: CaseDownloader by inject()
        return caseDownloader.getCasesDeferred(caseType, pageSize, pageIndex)
    }


    /**
     * Sending or re-sending case as a new file
     */
    fun sendCase(consultation: Consultation, caseType: ConsultationType) {
        // The case takes the next negative id, for example -1 and then -2. Because every read of
        // lastId uses up a number, the files below copy consultation.id instead of reading lastId
        // again.
        consultation.id = lastId
        val consultationGMW = ConsultationGenericModelWrapper(consultation, caseType)

        val caseFileGMWList = ArrayList<TelepathFileGenericModelWrapper>()
        consultation.files.forEach { caseFile ->
            removeCaseFileIfActive(caseFile.id)
            caseFile.id = lastId
            caseFile.caseId = consultation.id
            val caseFileGMW = TelepathFileGenericModelWrapper(caseFile, caseType = caseType)
            caseFileGMW.state = GenericListItemState.WAITING_FOR_PROGRESS
            addCaseFileGMWToActives(caseFileGMW)
            caseFileGMWList.add(caseFileGMW)
        }
        // The case is added to the local list but not posted here. The uploader's own updates are
        // expected to refresh observers.
        localCasesMutableLiveData.value?.data?.add(consultationGMW)
        CaseUploader(this, app).sendCaseCore(consultationGMW, caseFileGMWList, caseType)
            .apply {
                addJobTouploadingCasesHashMap(consultation.id, this)
            }
    }

    fun retryCase(caseId: Int): Boolean {
        // Returns false when no local case has this id. Otherwise the case is taken out of the
        // list first and then either resent or put back at the front.
        val runningUploadingActiveCaseFgmw = findLocalCaseGMWByCaseId(caseId) ?: return false
        removeCaseFromActives(runningUploadingActiveCaseFgmw)
        // An id below 1 means the case never got a server id. In that case its files are discarded
        // and the whole case is sent again with new negative ids. Otherwise only its files are
        // retried, each in its own direction.
        if (runningUploadingActiveCaseFgmw.item.id < 1) {
            removeActiveCaseFilesFromLocal(findLocalCaseFileGMWsByCaseId(caseId))
            sendCase(runningUploadingActiveCaseFgmw.item, runningUploadingActiveCaseFgmw.consultationType)
        } else {
            addCaseGMWToActives(runningUploadingActiveCaseFgmw)
            findLocalCaseFileGMWsByCaseId(caseId).forEach { tpFileGMW ->
                removeCaseFileIfActive(tpFileGMW.item.id)
                if (tpFileGMW.fileUplDownType == FileUplDownType.UPLOAD) {
                    addFileToCase(tpFileGMW)
                } else {
                    downloadCaseFile(tpFileGMW)
                }
            }
        }
        updateActiveCasesValue()
        return true
    }


    fun cancelCase(caseId: Int): Boolean {
        // Only the first case with a matching id is cancelled.
        val activeCase =
            localCasesMutableLiveData.value?.data?.firstOrNull { it.item.id == caseId }
        return if (activeCase != null) {
            cancelCase(activeCase)
            true
        } else false
    }

    /**
     * Canceling all cases even those having INITIAL,CANCELLED or SUCCESS progress
     */
    fun cancelAllCases() {
        // Each cancel is wrapped separately so that an exception on one case does not stop the
        // rest from being cancelled.
        localCasesMutableLiveData.value?.data?.forEach {
            try {
                cancelCase(it)
            } catch (e : Exception) {
                e.printStackTrace()
            }
        }
    }

    fun cancelAllCaseFiles() {
        // Cancels every stored file handle but leaves the map entries and the item states
        // unchanged.
        activeCaseFilesIdDeferredHashMap.forEach { _, deferred ->
            try {
                deferred.cancel()
            } catch (e : Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Cancels the running transfers of every file that belongs to the case and marks those files
     * CANCELLED at 0 progress. It then cancels the case upload Job and marks the case the same
     * way.
     */
    fun cancelCase(activeCaseFgmw: GenericListItemWrapper<Consultation>) {
        val caseItem = activeCaseFgmw.item
        localCaseFilesMutableLiveData.value?.apply {
            data?.forEach {
                val caseFile = it.item
                if (caseFile.caseId == caseItem.id) {
                    activeCaseFilesIdDeferredHashMap.get(caseFile.id)?.cancel()
                    it.progress = 0
                    it.state = GenericListItemState.CANCELLED
                }
            }
            updateActiveCaseFilesValue()
        }
        activeCasesIdJobHashMap.get(caseItem.id)?.cancel()
        activeCaseFgmw.state = GenericListItemState.CANCELLED
        activeCaseFgmw.progress = 0
        updateActiveCasesValue()
    }


    fun cancelActiveCaseFile(caseFileId: Int) {
        try {
            activeCaseFilesIdDeferredHashMap.get(caseFileId)?.cancel()
        }catch (e : Exception){
            e.printStackTrace()
        }
        activeCaseFilesIdDeferredHashMap.delete(caseFileId)
        // Requires exactly one local entry with this id, because single throws when there is no
        // match or more than one.
        localCaseFilesMutableLiveData.value?.data?.single { it.item.id == caseFileId }
            ?.apply {
                progress = 0
                state = GenericListItemState.CANCELLED
                updateActiveCaseFilesValue()
                // Recomputes the parent case state so it reflects the cancelled file.
                updateCaseStatus(this.item.caseId)
            }
    }

    /**
     * Adding file to local and uploading file to case
     */
    fun addFileToCase(tpGMW: TelepathFileGenericModelWrapper) : Deferred<Int> {
        val caseFile = tpGMW.item
        // The file is re-registered under a fresh negative id. The stored Deferred therefore
        // belongs to the new id, and the returned handle lets the caller wait for the uploader's
        // Int result.
        removeCaseFileIfActive(caseFile.id)
        caseFile.id = lastId
        tpGMW.state = GenericListItemState.WAITING_FOR_PROGRESS
        addCaseFileGMWToActives(tpGMW)
        val fileUploader: FileUploader by inject()
        val deferredUploadingCase = fileUploader.addFileToUploadedCase(tpGMW)
        addDeferredIntToUploadingCaseFilesHashMap(caseFile.id, deferredUploadingCase)
        return deferredUploadingCase
    }

    /**
     * Downloading file to local and also adding file to local
     */
    fun downloadCaseFile(tpFileGMW: TelepathFileGenericModelWrapper) {
        // Unlike uploads, a download keeps the file's existing id, so the handle is stored under
        // that same id.
        val fileId = tpFileGMW.item.id

        val deferredDownloadingFile = FileDownloader(this@ConsultationRepository, app).downloadCaseFile(tpFileGMW)
        if (activeCaseFilesIdDeferredHashMap.indexOfKey(fileId) > 0) removeDeferredIntToUploadingCaseFilesHashMap(fileId)
        addDeferredIntToUploadingCaseFilesHashMap(fileId, deferredDownloadingFile)
        tpFileGMW.let { addCaseFileGMWToActives(it) }
    }

    fun retryCaseFileOperation(caseFileId: Int) {
        // The lookup matches any local entry with this id, whatever its state.
        findCaseFileIdByTpFileId(caseFileId)?.let { fgmw -> retryCaseFileOperation(fgmw) }
    }

    /**
     * @return False if the case is not uploaded yet and some of its files are still uploading, true otherwise
     */
    fun retryCaseFileOperation(tpGMW: TelepathFileGenericModelWrapper) : Boolean {
        return when (tpGMW.fileUplDownType) {
            // An uploaded case (id > 0) only needs this file sent again. A case that was never
            // uploaded is resent as a whole, but only once none of its files is still uploading.
            // If the case is not found locally, nothing happens and true is returned.
            FileUplDownType.UPLOAD -> {
                findLocalCaseGMWByCaseId(tpGMW.item.caseId)?.apply {
                    if (item.id > 0) {
                        addFileToCase(tpGMW)
                    } else if (findRunningUploadingActiveCaseFileGMWNumberByCaseId(item.id) > 0) {
                        //Files of the case are still uploading
                        return false
                    } else {
                        retryCase(item.id)
                    }
                }
                true
            }
            FileUplDownType.DOWNLOAD -> {
                removeCaseFileIfActive(tpGMW.item.id)
                downloadCaseFile(tpGMW)
                true
            }
        }
    }

    fun cancelDownloadingCaseFile(tpGMW: TelepathFileGenericModelWrapper) {
        // Unlike cancelActiveCaseFile, this keeps the map entry and does not require the file to
        // be in the local list.
        activeCaseFilesIdDeferredHashMap.get(tpGMW.item.id)?.cancel()
        tpGMW.state = GenericListItemState.CANCELLED
        tpGMW.progress = 0
        updateActiveCaseFilesValue()
        updateCaseStatus(tpGMW.item.caseId)
    }

    fun addJobTouploadingCasesHashMap(consId: Int, job: Job) {
        // Putting a new Job under an existing id replaces the stored one without cancelling it.
        activeCasesIdJobHashMap.put(consId, job)
    }

    fun addDeferredIntToUploadingCaseFilesHashMap(fileId: Int, deferred: Deferred<Int>) {
        activeCaseFilesIdDeferredHashMap.put(fileId, deferred)
    }

    fun removeJobTouploadingCasesHashMap(consId: Int) {
        activeCasesIdJobHashMap.delete(consId)
    }

    fun removeDeferredIntToUploadingCaseFilesHashMap(fileId: Int) {
        activeCaseFilesIdDeferredHashMap.delete(fileId)
    }

    fun informCaseIdChange(oldId: Int, newId: Int) {
        // postValue lets this be called off the main thread. The pair is (old id, new id).
        caseIdChangeIdsPairLiveData.postValue(
            ChangedIdHolder(Pair(oldId, newId))
        )
    }

    fun removeCaseFromActives(item: GenericListItemWrapper<Consultation>) {
        localCasesMutableLiveData.value?.data?.remove(item)
        updateActiveCasesValue()
    }

    fun removeCasesFromActives(items: ArrayList<GenericListItemWrapper<Consultation>>) {
        localCasesMutableLiveData.value?.data?.removeAll(items)
        updateActiveCasesValue()
    }

    fun isThereAnyActiveOperation(): Boolean {
        // Only file states are checked. A case counts as active here only through its files.
        return localCaseFilesMutableLiveData.value?.data?.any {
            it.state == GenericListItemState.ON_PROGRESS
        } ?: false
    }

    fun removeActiveCaseFilesFromLocal(list: List<GenericListItemWrapper<TelepathFile>>) {
        localCaseFilesMutableLiveData.value?.data?.removeAll(list)
        updateActiveCaseFilesValue()
    }

    /**
     * Returns two lists. First one includes active cases with matching ids, SUCCESS state and every case file inside
     * having INITIAL or SUCCESS state. Second list includes active cases with matching ids whose state is not SUCCESS.
     */
    fun getSuccessfulAndNotSuccessfulActiveCasesWithMatchingIds(comingList: List<Int>): Pair<ArrayList<GenericListItemWrapper<Consultation>>, ArrayList<GenericListItemWrapper<Consultation>>> {
        // Example: a SUCCESS case whose files are SUCCESS, INITIAL and FAILED gives 2 of 3, so it
        // goes into neither list. A SUCCESS case with no files gives 0 of 0 and counts as
        // successful. A repeated id in comingList adds the case twice.
        val successfulActiveCases = arrayListOf<GenericListItemWrapper<Consultation>>()
        val notSuccessfulActiveCases = arrayListOf<GenericListItemWrapper<Consultation>>()
        comingList.forEach { id ->
            localCasesMutableLiveData.value?.data?.forEach {
                if (it.item.id == id) {
                    if (it.state == GenericListItemState.SUCCESS) {
                        val activeFgmws: List<TelepathFileGenericModelWrapper> = findLocalCaseFileGMWsByCaseId(id)
                        val successfulActiveCaseFileNumber =
                            activeFgmws.filter { it.state == GenericListItemState.INITIAL || it.state == GenericListItemState.SUCCESS }.size
                        if (successfulActiveCaseFileNumber == activeFgmws.size) {
                            successfulActiveCases.add(it)
                        }
                    } else {
                        notSuccessfulActiveCases.add(it)
                    }
                }
            }
        }
        return Pair(successfulActiveCases, notSuccessfulActiveCases)
    }

    fun findLocalCaseGMWByCaseId(caseId: Int): ConsultationGenericModelWrapper? {
        localCasesMutableLiveData.value?.data?.forEach {
            // The cast assumes every entry in the case list is a ConsultationGenericModelWrapper.
            // Any other wrapper type would throw here.
            if (it.item.id == caseId) return it as ConsultationGenericModelWrapper
        }
        return null
    }

    fun findLocalCaseFileGMWsByCaseId(caseId: Int): List<TelepathFileGenericModelWrapper> {
        return localCaseFilesMutableLiveData.value?.data?.filter {
            it.item.caseId == caseId
        }?.map { it as TelepathFileGenericModelWrapper } ?: arrayListOf()
    }

    /**
     * Responsible for blocking re-uploading scenario when some of the case files currently on uploading not finished yet
     */
    fun findRunningUploadingActiveCaseFileGMWNumberByCaseId(caseId: Int): Int {
        // Counts only files that are uploading right now. A result above 0 makes
        // retryCaseFileOperation refuse to resend the case.
        return localCaseFilesMutableLiveData.value?.data?.count {
            it.item.caseId == caseId && it.state == GenericListItemState.ON_PROGRESS && (it as TelepathFileGenericModelWrapper).fileUplDownType == FileUplDownType.UPLOAD
        } ?: 0
    }

    fun isCaseFileInLocal(fileId: Int): Boolean {
        return localCaseFilesMutableLiveData.value?.data?.any { it.item.id == fileId } ?: false
    }

    fun isCaseFileInLocalAndOnProgress(fileId: Int): Boolean {
        return localCaseFilesMutableLiveData.value?.data?.any { it.item.id == fileId && it.state == GenericListItemState.ON_PROGRESS } ?: false
    }

    fun isCaseFileInLocalAndSuccess(fileId: Int): Boolean {
        return localCaseFilesMutableLiveData.value?.data?.any { it.item.id == fileId && it.state == GenericListItemState.SUCCESS } ?: false
    }

    fun isCaseFileInLocalAndNotSuccessAndNotOnProgress(fileId: Int): Boolean {
        return localCaseFilesMutableLiveData.value?.data?.any { it.item.id == fileId && it.state != GenericListItemState.SUCCESS && it.state != GenericListItemState.ON_PROGRESS } ?: false
    }

    fun removeCaseFileIfActive(tpFileId: Int) {
        // Only entries that are neither ON_PROGRESS nor INITIAL are removed, so a transfer that is
        // running or not yet started stays in the list.
        this@ConsultationRepository.findNotFinishedCaseFileIdByTpFileId(tpFileId)?.apply {
            localCaseFilesMutableLiveData.value?.data?.remove(this)
            updateActiveCaseFilesValue()
        }
    }

    fun findCaseFileIdByTpFileId(tpFileId: Int): TelepathFileGenericModelWrapper? {
        localCaseFilesMutableLiveData.value?.data?.forEach {
            if (it.item.id == tpFileId) return it as TelepathFileGenericModelWrapper
        }
        return null
    }

    fun findNotFinishedCaseFileIdByTpFileId(tpFileId: Int): TelepathFileGenericModelWrapper? {
        localCaseFilesMutableLiveData.value?.data?.forEach {
            // Returns the first entry with this id that is not ON_PROGRESS or INITIAL, for example
            // a CANCELLED, FAILED or SUCCESS one.
            if (it.item.id == tpFileId && it.state != GenericListItemState.ON_PROGRESS && it.state != GenericListItemState.INITIAL) return it as TelepathFileGenericModelWrapper
        }
        return null
    }

    fun changeHistoryIdValue(key: Int, value: Int) {
        idChangeHistoryHashMap.put(key, value)
    }

    suspend fun deleteLiveCaseFromServer(liveConsultation: LiveConsultation): GenericStateData<Boolean> {
        return GeneralCaseService().deleteLiveCase(liveConsultation.id)
    }

    suspend fun getServerCaseById(
        consId: Int,
        caseType: ConsultationType
    ): GenericStateData<out Consultation> {
        val caseDownloader: CaseDownloader by inject()
        return caseDownloader.getCaseById(consId, caseType)
    }

    fun updateActiveCaseFilesValue() {
        // Re-posts the same list instance from a background coroutine, so observers are notified
        // through postSuccess rather than a direct value set.
        GlobalScope.launch {
            localCaseFilesMutableLiveData.value?.data?.apply {
                LogHelper.d("listSizexFile", this.size.toString())
                localCaseFilesMutableLiveData.postSuccess(this)
            }
        }
    }

    fun updateActiveCaseFilesCaseIdValue(oldValue: Int, newValue: Int) {
        // Runs on the main thread and changes the files in place without posting them. Observers
        // see the new case id only after the next updateActiveCaseFilesValue.
        GlobalScope.launch(Dispatchers.Main) {
            localCaseFilesMutableLiveData.value?.data?.filter { it.item.caseId == oldValue }?.forEach {
                it.item.caseId = newValue
            }
        }
    }

    fun updateActiveCasesValue() {
        GlobalScope.launch {
            localCasesMutableLiveData.value?.data?.apply {
                LogHelper.d("listSizexCase", this.size.toString())
                localCasesMutableLiveData.postSuccess(this)
            }
        }
    }

    fun updateCasePercentage(caseId: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            localCaseFilesMutableLiveData.value?.data?.filter {
                it.item.caseId == caseId && it.state == GenericListItemState.ON_PROGRESS
            }?.apply {
                // The result is the average progress of the files still in progress. For example,
                // 40 and 80 give 120 / 200 * 100 = 60. With no such files the division yields NaN,
                // which converts to 0.
                val progressTotal = (this.map { it.progress }.sum() / (size * 100.0f) * 100).toInt()
                findLocalCaseGMWByCaseId(caseId)?.progress = progressTotal
                updateActiveCasesValue()
            }
        }
    }

    fun updateCaseStatus(caseId: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            val tpFileGMWs = findLocalCaseFileGMWsByCaseId(caseId)
            // The checks run in priority order: any running file makes the case ON_PROGRESS,
            // otherwise any cancelled or failed file makes it CANCELLED, otherwise it becomes
            // SUCCESS, which also covers a case with no files.
            if (tpFileGMWs.any { (it.state == GenericListItemState.ON_PROGRESS) }) {
                findLocalCaseGMWByCaseId(caseId)?.state = GenericListItemState.ON_PROGRESS
                LogHelper.d("caseStateChangeX", "case id: $caseId state=ON_PROGRESS")
            } else if (tpFileGMWs.any { (it.state == GenericListItemState.CANCELLED || it.state == GenericListItemState.FAILED) }) {
                findLocalCaseGMWByCaseId(caseId)?.state = GenericListItemState.CANCELLED
                LogHelper.d("caseStateChangeX", "case id: $caseId state=CANCELLED")
            } else {
                findLocalCaseGMWByCaseId(caseId)?.state = GenericListItemState.SUCCESS
                LogHelper.d("caseStateChangeX", "case id: $caseId state=INITIAL")
            }
            updateActiveCasesValue()
        }
    }

    fun addCaseGMWToActives(caseGMW: ConsultationGenericModelWrapper) {
        // Inserts at the front without posting, so the caller has to trigger the list update.
        localCasesMutableLiveData.value?.data?.add(0, caseGMW)
    }

    fun addCaseFileGMWToActives(tpFileGMW: TelepathFileGenericModelWrapper) {
        localCaseFilesMutableLiveData.value?.data?.add(0, tpFileGMW)
    }

    fun onCaseNotification(consGMW: ConsultationGenericModelWrapper, caseId: Int) {
        // Forwards the wrapped case to observers of the notification LiveData using postSuccess.
        notificationCaseCameLiveData.postSuccess(consGMW)
    }




}
