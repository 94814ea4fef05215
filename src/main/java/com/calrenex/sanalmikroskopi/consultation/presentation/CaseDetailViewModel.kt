/*
 * Drives a tabbed case detail screen: it loads one consultation and publishes it, its case info
 * and its file list through LiveData. A negative case id is looked up only in the repository's
 * local active list, while other ids are fetched on the IO dispatcher, live cases through
 * LiveCaseInteractor and the rest through the repository. The tab index decides what the floating
 * action button does. On the files tab it opens a file picker, and on the case info tab it toggles
 * editing, which depends on the ownership flag that arrangeCaseValues sets once a case with case
 * info has loaded. The generic list framework reaches the files through the shared data source and
 * action objects, whose callbacks come back into the caseDetailFile methods. When the repository
 * reports that the current case id changed, getCase runs again with the new id.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.sylerex.cabpresentation.asLiveData
import com.sylerex.dataholder.DataHolder
import com.sylerex.genericlistfragment.model.GenericDataSource
import com.sylerex.genericlistfragment.model.GenericListItemState
import com.sylerex.genericlistfragment.model.GenericStateData
import com.sylerex.genericlistfragment.view.GenericItemActionInterface
import com.sylerex.genericlistfragment.view.GenericListHolder
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.CaseIdType
import com.calrenex.sanalmikroskopi.consultation.ConsultationRepository
import com.calrenex.sanalmikroskopi.consultation.ConsultationType
import com.calrenex.sanalmikroskopi.consultation.FileUplDownType
import com.calrenex.sanalmikroskopi.consultation.domain.pastlivecasesdomain.LiveCaseInteractor
import com.calrenex.sanalmikroskopi.consultation.domain.pastlivecasesdomain.model.LiveConsultation
import com.calrenex.sanalmikroskopi.consultation.model.ChangedIdHolder
import com.calrenex.sanalmikroskopi.consultation.model.Consultation
import com.calrenex.sanalmikroskopi.consultation.model.ConsultationGenericModelWrapper
import com.calrenex.sanalmikroskopi.consultation.model.TelepathFileGenericModelWrapper
import com.calrenex.sanalmikroskopi.consultation.presentation.caseInfo.CaseInfo
import com.calrenex.sanalmikroskopi.consultation.presentation.caseInfo.CaseInfoHolder
import com.calrenex.sanalmikroskopi.consultation.presentation.detailfiles.CaseDetailFilesActions
import com.calrenex.sanalmikroskopi.consultation.presentation.detailfiles.CaseDetailFilesGenericDataSource
import com.calrenex.sanalmikroskopi.consultation.presentation.list.ConsultationsViewModel
import com.calrenex.sanalmikroskopi.tpCore.coreData.AppDatabase
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.DbHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.TpFileRealFileHelper
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.PopupParameter
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.TabbedBaseViewModel
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.ViewMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.io.File

/**
 * caseUUID is what the files-tab button sends to the file picker, and caseType chooses the server
 * path in getCase and is attached to every file and case wrapper created here.
 */
class CaseDetailViewModel(
    private val caseIdType: CaseIdType,
    private val caseUUID: String? = null,
    private var caseId: Int = -1,
    internal val caseType: ConsultationType
) : TabbedBaseViewModel(), CaseInfoHolder, KoinComponent, GenericListHolder {
    companion object {
        const val KEY = "CaseDetailViewModelX"
    }


    enum class CurrentFragmentEnum { NO_FRAGMENT, EXPERTS }

    init {
        when (caseIdType) {
            CaseIdType.UUID -> {
            }
            CaseIdType.ID -> {
            }
        }

    }

    //region GENERIC
    @Suppress("UNCHECKED_CAST")
    override fun <T> getGenericDataSource(key: String): GenericDataSource<T> {
        // Every key gets the same files data source, so callers must ask for the element type it
        // really serves; because of erasure the cast is not checked here.
        return caseDetailFilesGenericDataSource as GenericDataSource<T>
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> getGenericItemActionInterface(key: String): GenericItemActionInterface<T> {
        return caseDetailFilesActions as GenericItemActionInterface<T>
    }

    override fun genericViewModelCleared(key: String) {
    }
    //endregion


    //region TAB LOGIC
    override fun pageIndexChangedSubClass(index: Int) {
        // The add button on the files tab and the edit button on the case info tab appear only for
        // a positive currentCaseId. A case that exists only locally (for example -3 after
        // getCase(-3)) or one not loaded yet (0) therefore gets no button there. Editing also
        // needs the ownership flag from arrangeCaseValues.
        when (index) {
            0 -> {
                setFabVisibility(false)
            }
            1 -> {//FILES
                fabResourceId.postValue(R.drawable.fab_add)
                if (currentCaseId > 0)
                    setFabVisibility(true)

            }
            2 -> {//CASE INFO
                if (isCaseInfoCanBeEdited && currentCaseId > 0) {
                    setFabVisibility(true)
                    fabResourceId.postValue(R.drawable.ic_mode_edit_white_24dp)
                } else setFabVisibility(false)
            }
        }
    }

    override fun fabClicked() {
        // Debounce: the flag is cleared at once and restored one second later, so a second tap
        // within 1000 ms does nothing. On the files tab nothing is sent when caseUUID is null.
        if (fabCanBeClicked) {
            fabCanBeClicked = false
            when (tabIndex.value) {
                1 -> {
                    caseUUID?.let {
                        sendFileActivityOpenerLiveData.postValue(Pair(it, caseType))
                    }
                }
                2 -> {
                    if (isCaseInfoCanBeEdited)
                        // isEditingCaseInfo tracks the mode here, while
                        // isCaseInfoCanBeEditedLiveData tells the view whether fields are
                        // editable. Leaving edit mode first writes the edited info into the case
                        // through updateCase and then restores the edit icon.
                        if (isEditingCaseInfo) {
                            updateCase()
                            fabResourceId.postValue(R.drawable.ic_mode_edit_white_24dp)
                            isEditingCaseInfo = false
                            isCaseInfoCanBeEditedLiveData.postValue(false)
                        } else {
                            isEditingCaseInfo = true
                            fabResourceId.postValue(R.drawable.ic_done_white_24dp)
                            isCaseInfoCanBeEditedLiveData.postValue(true)
                        }
                }
            }
            // Launched on viewModelScope, so the re-enable is dropped if the ViewModel is cleared
            // within that second.
            viewModelScope.launch {
                delay(1000)
                fabCanBeClicked = true
            }
        }
    }

    fun setFabVisibility(isVisible: Boolean) {
        // Uses postValue so it can be called from background coroutines; several posts before the
        // main thread runs deliver only the last one.
        isFabVisible.postValue(isVisible)
    }

    //endregion

    //region CASE
    val sendFileActivityOpenerLiveData: MutableLiveData<Pair<String, ConsultationType>> = MutableLiveData()


    /**
     * Stays 0 until getCase runs; afterwards it is negative for locally held cases and positive
     * for server cases. caseIdChangeLiveData compares it with the repository's old id.
     */
    private var currentCaseId = 0

    val currentFragment: MutableLiveData<ConsultationsViewModel.CurrentFragmentEnum> =
        MutableLiveData(ConsultationsViewModel.CurrentFragmentEnum.NO_FRAGMENT)

    val currentFragmentTag: String = ""

    private var _consultationGMWLiveData: MutableLiveData<Consultation> = MutableLiveData()
    val consultationGMWLiveData: LiveData<Consultation> = _consultationGMWLiveData.asLiveData()


    internal val consultationRepository: ConsultationRepository by inject()


    /**
     * A case must already be posted, since casting a null value to Consultation throws.
     */
    fun addFilesToCaseFilesSelected(fileDbIds: IntArray?) {
        (consultationGMWLiveData.value as Consultation).let { caseGMW ->
            viewMode.postValue(Pair(ViewMode.BUSY, PopupParameter(messageResourceId = R.string.adding)))
            // The case is registered as active, once, before any of its files are queued.
            if (consultationRepository.findLocalCaseGMWByCaseId(caseGMW.id) == null)
                consultationRepository.addCaseGMWToActives(ConsultationGenericModelWrapper(caseGMW, caseType))

            // A null or empty array skips the file step, and ids with no stored file are silently
            // skipped. Each found file is bound to this case and queued as an upload.
            if (fileDbIds != null && fileDbIds.isNotEmpty())
                viewModelScope.launch(Dispatchers.IO) {
                    for (fileId in fileDbIds) {
                        TpFileRealFileHelper().getTpFileWithDbId(fileId.toLong())?.let { tpFile ->
                            tpFile.caseId = caseGMW.id
                            // The thumbnail is built in a separate coroutine on Default, so the
                            // wrapper can be queued before typedThumbSource is set.
                            this.launch(Dispatchers.Default) { tpFile.typedThumbSource = FileHelper.getThumbImage(tpFile.file.absolutePath, false) }
                            consultationRepository.addFileToCase(TelepathFileGenericModelWrapper(tpFile, FileUplDownType.UPLOAD, caseType))
                        }
                    }
                }

            // These run right after the IO coroutine is launched, without waiting for it. The busy
            // popup can therefore close before the files are queued.
            consultationRepository.updateCaseStatus(caseGMW.id)
            viewMode.postValue(Pair(ViewMode.IDLE, null))
        }
    }

    //endregion

    //region CASE INFO
    override fun onCaseInfoDone() {

    }


    private var isCaseInfoCanBeEdited = false
    private var isEditingCaseInfo = false
    private val caseInfoLiveData: MutableLiveData<CaseInfo> = MutableLiveData()
    /**
     * Exposes the private info holder to CaseInfoHolder users; arrangeCaseValues fills it.
     */
    override val caseInfo: MutableLiveData<CaseInfo> get() {
        return caseInfoLiveData
    }

    private var isCaseInfoCanBeEditedLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Reports edit mode rather than ownership: fabClicked sets it true on entering editing and
     * false on saving, while ownership stays in isCaseInfoCanBeEdited.
     */
    override val isCaseEditable: MutableLiveData<Boolean> get() {
        return isCaseInfoCanBeEditedLiveData
    }

    override fun updateCaseInfoField(key: String, value: String) {
        // Changes the map inside the current CaseInfo in place without posting, so observers are
        // not notified. Nothing happens when no info is loaded, and the edit reaches the case only
        // when updateCase runs.
        caseInfoLiveData.value?.let { it.strings[key] = value }
    }

    //endregion

    //region  CASES FILES
    val tpFileMustBeOpened: MutableLiveData<TelepathFile> = MutableLiveData()

    private val jobs: ArrayList<Job> = ArrayList()
    /**
     * Replaced as a whole list by arrangeFilesAndPost rather than edited item by item.
     */
    var caseFiles: MutableLiveData<ArrayList<TelepathFileGenericModelWrapper>> = MutableLiveData(ArrayList())

    private var fabCanBeClicked = true

    // Reloads the case when the repository reports that the current case id has changed
    var caseIdChangeLiveData: LiveData<ChangedIdHolder> =
        Transformations.map(consultationRepository.caseIdChangeIdsPairLiveData) {
            // The mapping runs only while something observes the result. The pair holds the old id
            // and then the new one. For example, a local case -5 that the server stores as 120
            // arrives as (-5, 120): getCase(120) then loads it from the server, and the files tab
            // regains its add button. Resetting the holder to null keeps the same pair from being
            // handled twice; the reset emits again, but a null pair is ignored.
            it?.pair?.let { pair ->
                if (pair.first == currentCaseId) {
                    if (tabIndex.value == 1) {
                        setFabVisibility(true)
                    }
                    getCase(pair.second)
                    consultationRepository.caseIdChangeIdsPairLiveData.value = ChangedIdHolder(null)
                }
            }
            it
        }

    /**
     * Both objects take this ViewModel, which is how list callbacks reach the caseDetailFile
     * methods below.
     */
    private val caseDetailFilesGenericDataSource = CaseDetailFilesGenericDataSource(this)
    private val caseDetailFilesActions: CaseDetailFilesActions = CaseDetailFilesActions(this, caseType)

    fun caseDetailFileCancelClicked(tpFileGMW: TelepathFileGenericModelWrapper, consultationType: ConsultationType) {
        val consultationRepository: ConsultationRepository by inject()
        // Cancels by the file item's id; the consultation type argument is not needed for this.
        consultationRepository.cancelActiveCaseFile(tpFileGMW.item.id)
    }

    fun caseDetailFileRetryClicked(tpFileGMW: TelepathFileGenericModelWrapper, consultationType: ConsultationType) {
        val consultationRepository: ConsultationRepository by inject()
        // If the repository refuses an upload retry, the user is told to wait for the case upload.
        // A refused download retry shows nothing.
        if (!consultationRepository.retryCaseFileOperation(tpFileGMW)) {
            when (tpFileGMW.fileUplDownType) {
                FileUplDownType.UPLOAD ->
                    viewMode.postValue(Pair(ViewMode.WARNING, PopupParameter(messageResourceId = R.string.you_must_wait_for_case_upload)))
                FileUplDownType.DOWNLOAD -> {
                }
            }
        }
    }

    fun caseDetailFileItemClicked(tpFileGMW: TelepathFileGenericModelWrapper, consultationType: ConsultationType) {
        // Uploads open straight away. A download in INITIAL state starts downloading after the
        // case is marked ON_PROGRESS in the active list, reusing the local entry or adding a new
        // one. A finished download opens, and any other state ignores the click.
        when (tpFileGMW.fileUplDownType) {
            FileUplDownType.UPLOAD -> {
                tpFileMustBeOpened.postValue(tpFileGMW.item)
            }
            FileUplDownType.DOWNLOAD -> {
                when (tpFileGMW.state) {
                    GenericListItemState.INITIAL -> {
                        (_consultationGMWLiveData.value as Consultation).let { caseGMW ->
                            consultationRepository.findLocalCaseGMWByCaseId(caseGMW.id)?.let {
                                it.state = (GenericListItemState.ON_PROGRESS)
                            } ?: run {
                                val cgmw = ConsultationGenericModelWrapper(caseGMW, consultationType)
                                cgmw.state = GenericListItemState.ON_PROGRESS
                                consultationRepository.addCaseGMWToActives(cgmw)
                            }
                            consultationRepository.downloadCaseFile(tpFileGMW)
                        }
                    }
                    GenericListItemState.SUCCESS -> {
                        tpFileMustBeOpened.postValue(tpFileGMW.item)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    //endregion

    //region SERVER CASE LOGIC
    fun getCase(caseId: Int) {
        // Negative ids are cases held only locally. They are read and posted at once, without a
        // server call, and a missing entry shows the error popup. Zero and positive ids go to the
        // server.
        if (caseId != this.currentCaseId) {
            this.currentCaseId = caseId
        }

        if (caseId < 0) {

            consultationRepository.findLocalCaseGMWByCaseId(caseId)?.let {
                arrangeCaseValues(it.item)
                _consultationGMWLiveData.postValue(it.item)
            } ?: run {
                viewMode.postValue(Pair(ViewMode.ERROR, PopupParameter(messageResourceId = R.string.error)))
            }

        } else {


            viewMode.postValue(
                Pair(
                    ViewMode.BUSY,
                    PopupParameter(messageResourceId = R.string.getting_case)
                )
            )
            viewModelScope.launch(Dispatchers.IO) {


                val serverCaseResponseGSD: GenericStateData<out Consultation> =
                    when (caseType) {
                        ConsultationType.LIVE -> {
                            val liveCaseInteractor: LiveCaseInteractor by inject()
                            // DataHolder results from the interactor are mapped one to one onto
                            // GenericStateData, so both branches are handled by the same status
                            // switch below.
                            when (val liveCaseDataHolder = liveCaseInteractor.execute(LiveCaseInteractor.Params(caseId))) {
                                is DataHolder.Success -> GenericStateData<Consultation>().success(liveCaseDataHolder.data)
                                is DataHolder.Fail -> GenericStateData<Consultation>().error(liveCaseDataHolder.errStr)
                                is DataHolder.Loading -> GenericStateData<Consultation>().loading()
                            }
                        }
                        else ->
                            consultationRepository.getServerCaseById(caseId, caseType)

                    }


                // LOADING changes nothing here, so the busy popup stays up.
                when (serverCaseResponseGSD.status) {
                    GenericStateData.DataStatus.LOADING -> {
                    }
                    GenericStateData.DataStatus.ERROR ->
                        viewMode.postValue(
                            Pair(
                                ViewMode.ERROR,
                                PopupParameter(message = serverCaseResponseGSD.errorMessage)
                            )
                        )
                    GenericStateData.DataStatus.SUCCESS -> {
                        val serverCase = serverCaseResponseGSD.data
                        if (serverCase != null) {

                            arrangeCaseValues(serverCase)

                            val caseFilesToReset = ArrayList<TelepathFile>()
                            // Reconciliation: files already completed locally are taken off the
                            // active list but stay in the server list, and files still in progress
                            // locally are dropped from this list. For example, with server files
                            // A, B and C, where A succeeded locally and B is still in progress, A
                            // leaves the actives, B is removed, and A and C are arranged.
                            serverCase.files.forEach { file ->

                                if (consultationRepository.isCaseFileInLocalAndSuccess(file.id)) {
                                    consultationRepository.removeCaseFileIfActive(file.id)
                                }
                                if (consultationRepository.isCaseFileInLocalAndOnProgress(file.id)) {
                                    caseFilesToReset.add(file)
                                }
                            }
                            serverCase.files.removeAll(caseFilesToReset)



                            // Passes the IO coroutine's scope, so the arrangement and its
                            // thumbnail jobs are children of this request. The idle state and the
                            // case are posted without waiting for the file list.
                            arrangeFilesAndPost(serverCase.id, serverCase.files, this)
                            viewMode.postValue(Pair(ViewMode.IDLE, null))

                            _consultationGMWLiveData.postValue(serverCase)
                        } else {
                            viewMode.postValue(
                                Pair(
                                    ViewMode.ERROR,
                                    PopupParameter(message = serverCaseResponseGSD.errorMessage)
                                )
                            )
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun arrangeCaseValues(serverCase: Consultation) {
        // Cases without case info leave both the edit permission and the info unchanged. Ownership
        // compares the logged-in user id with the publisher for live consultations and with the
        // sender otherwise. A missing owner counts as -1.
        serverCase.caseInfo?.let { caseInfo ->
            val loggedInUserId = DbHelper.getUserIdFromSP()
            isCaseInfoCanBeEdited = loggedInUserId == when (serverCase) {
                is LiveConsultation -> serverCase.publisher?.id ?: -1
                else -> serverCase.sender?.id ?: -1
            }

            caseInfoLiveData.postValue(caseInfo)
        }
    }

    fun updateCase() {
        // The edited info goes onto the case shown here (the caseInfo setter copies its fields);
        // the app's API has no route that saves case info on the server.
        _consultationGMWLiveData.value?.let { it.caseInfo = caseInfoLiveData.value; _consultationGMWLiveData.postValue(it) }
    }

    private fun getComments() {
    }

    /**
     * Builds a fresh download-typed list from the given server files and posts it in one step,
     * replacing the previous list.
     */
    private fun arrangeFilesAndPost(caseId: Int, caseFilesToAdd: ArrayList<TelepathFile>, coroutineScope: CoroutineScope) {
        coroutineScope.launch(Dispatchers.IO) {

            val files = ArrayList<TelepathFileGenericModelWrapper>()
            caseFilesToAdd.forEach { tpFile ->
                val caseFile = TelepathFileGenericModelWrapper(tpFile, FileUplDownType.DOWNLOAD, caseType)
                tpFile.caseId = caseId

                // The lookup is by server file id. A match means the file was downloaded before,
                // so it is shown as finished and pointed at its local real file.
                AppDatabase.appDatabase.telepathFileRealFileDbModelDAO().findByTpServerFileId(tpFile.id.toLong()).let { fileExists ->
                    //first check db

                    if (fileExists != null) {
                        // If anything in filling the local file throws, the exception is printed
                        // and that file is left out of the posted list.
                        try {
                            caseFile.state = GenericListItemState.SUCCESS
                            tpFile.filePath = FileHelper.getFullPathForFileName(fileExists.realFileName)
                            tpFile.file = File(tpFile.filePath!!)
                            coroutineScope.launch(Dispatchers.Default) { tpFile.typedThumbSource = FileHelper.getThumbImage(tpFile.file.absolutePath, false) }
                            tpFile.telepathFileRealFileDbModelLocalDbId = fileExists.id.toLong()

                            // A finished local copy wins over an active entry, so the active one
                            // is removed to avoid showing the file twice.
                            consultationRepository.removeCaseFileIfActive(tpFile.id)
                            files.add(caseFile)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        // Files the repository still holds locally, such as running transfers, are
                        // left to that entry and not added again.
                        if (!consultationRepository.isCaseFileInLocal(tpFile.id))
                            files.add(caseFile)
                    }
                }
            }

            caseFiles.postValue(files)
        }


    }

    override fun onCleared() {
        super.onCleared()
        jobs.forEach {
            it.cancel()
        }
    }
    //endregion
}
