/*
 * Drives a screen where the user collects files (camera photos, drawings, gallery picks,
 * recordings and stored files) into one list and then sends them as a consultation, an education
 * material or one of the user's own cases, or, in ADD mode, hands their database ids back to the
 * calling activity. onIntent must run first: it fills the mode, type and ids that
 * decideTitleAndLayout and sendFiles read later. Sub-screens switch through changeFragment, which
 * posts currentFragment and a matching title. The shared files LiveData holds one ArrayList that
 * is changed in place and then reposted so observers redraw. Before a file is added it is checked
 * against the storage balance, which is fetched at construction.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.send

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sylerex.dataholder.DataHolder
import com.sylerex.eventforlivedata.Event
import com.sylerex.genericlistfragment.model.GenericDataSource
import com.sylerex.genericlistfragment.model.ImageType
import com.sylerex.genericlistfragment.view.GenericItemActionInterface
import com.sylerex.genericlistfragment.view.GenericListHolder
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.balance.BalanceRepository
import com.calrenex.sanalmikroskopi.consultation.ConsultationRepository
import com.calrenex.sanalmikroskopi.consultation.ConsultationType
import com.calrenex.sanalmikroskopi.consultation.ModelFactory
import com.calrenex.sanalmikroskopi.consultation.SendFileType
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.EducationMaterialsActivity
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.EducationListModel
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.EducationMaterial
import com.calrenex.sanalmikroskopi.consultation.model.Consultation
import com.calrenex.sanalmikroskopi.consultation.model.TelepathFileGenericModelWrapper
import com.calrenex.sanalmikroskopi.consultation.presentation.caseInfo.CaseInfo
import com.calrenex.sanalmikroskopi.consultation.presentation.caseInfo.CaseInfoHolder
import com.calrenex.sanalmikroskopi.consultation.presentation.list.ConsultationsActivity
import com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFilesActivity.Companion.CASE_ID_KEY
import com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFilesActivity.Companion.CONS_SERVER_ID_KEY
import com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFilesActivity.Companion.CONS_TYPE_KEY
import com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFilesActivity.Companion.CONS_UUID_KEY
import com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFilesActivity.Companion.EDU_MAT_ID_KEY
import com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFilesActivity.Companion.FOLDER_ID_KEY
import com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFilesActivity.Companion.SEND_MODE_KEY
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.drawerpage.DashboardDrawerMenuActionsActivity
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreData.AppDatabase
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.MinimalExpertForListing
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.presentation.ExpertGenericDataSource
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.presentation.ExpertsGLFHolder
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.DbHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.GeneralHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.localFiles.LocalFileOperator
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.localFiles.LocalFilesFragmentHolder
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.localFiles.MyFilesGenericDataSource
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.localFiles.MyLocalFilesActions
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.BaseViewModel
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.EventInterface
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.PopupParameter
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.ViewMode
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Serves several fragments at once through its holder interfaces: case info, expert picking, the
 * local file list and the generic list data sources. All of them report back into the same files
 * list and case info state.
 */
class SendFilesViewModel : BaseViewModel(), CaseInfoHolder, KoinComponent, GenericListHolder, LocalFilesFragmentHolder,
    ExpertsGLFHolder {

    /**
     * Stays -1 until onIntent finds CONS_SERVER_ID_KEY in the extras; the two fields below follow
     * the same rule with their own keys.
     */
    private var currentConsultationServerId = -1
    private var currentEduMatFolderId = -1
    private var currentEduMatServerId = -1
    /**
     * Chooses the receivers, the title and the page opened after sending. When the intent carries
     * no type it stays UNREPLIED, which falls into every else branch.
     */
    var consultationType: ConsultationType = ConsultationType.UNREPLIED
    /**
     * Filled only by the expert selection callbacks. Each callback replaces the contents instead
     * of appending to them.
     */
    private var currentSelectedExperts = arrayListOf<MinimalExpertForListing>()
    /**
     * Bytes still free for upload. It stays 0 until the balance callback succeeds, so until then
     * checkFilesWithNewFileExceedsBalance rejects any file with a positive size.
     */
    private var currentBalanceTotalBytes: Long = 0
    private val addCaseInfoLayoutVisibilityLiveData = MutableLiveData<Boolean>()
    private val addCaseNameLayoutVisibilityLiveData = MutableLiveData<Boolean>()
    val pageTitleLiveData: MutableLiveData<Int> = MutableLiveData()
    val balanceAndUsedStorageText: MutableLiveData<String> = MutableLiveData<String>()
    val resultIntent = MutableLiveData<Intent>()
    val sellingPageMustBeOpened = MutableLiveData(false)
    private val _progressPageMustOpen = MutableLiveData<Event<String>>()
    val progressPageMustOpen: LiveData<Event<String>>
        get() = _progressPageMustOpen
    val activityMustBeFinished = MutableLiveData(false)
    /**
     * The flag tells the activity to finish, and the array carries the local database ids of the
     * chosen files; it is set only in ADD mode.
     */
    val activityMustBeFinishedAfterSelectedFiles = MutableLiveData(Pair(false, intArrayOf()))
    /**
     * Starts as an empty list, so the files.value?.let blocks below run unless null is posted.
     */
    val files: MutableLiveData<ArrayList<TelepathFile>> = MutableLiveData(arrayListOf<TelepathFile>())

    /**
     * lateinit: reading it before onIntent has seen SEND_MODE_KEY throws
     * UninitializedPropertyAccessException. decideTitleAndLayout and sendButtonClicked both read
     * it.
     */
    lateinit var sendFileType: SendFileType

    var caseId = -1
    var caseUUID: String? = null
    var myFilesGenericDataSource: MyFilesGenericDataSource? = null
    var expertGenericDataSource: ExpertGenericDataSource? = null
    val caseName = MutableLiveData<String>()

    /**
     * Set by showDrawingScreenRequest and read by hideDrawingScreenRequest.
     */
    var lastTakenImagePath: String? = null
    val currentFragment = MutableLiveData(CurrentFragmentEnum.SEND_FILE_HOLDER)

    val currentCaseInfo = MutableLiveData(CaseInfo())
    private var isCaseInfoCanBeEditedLiveData = MutableLiveData(true)
    /**
     * True while every case info field is null; it is recomputed on each field update and reset by
     * onCaseInfoCleared.
     */
    var isCaseInfoNull = MutableLiveData(true)

    val consultationRepository: ConsultationRepository by inject()

    /**
     * The pair carries the temp image file and the second value that
     * FileHelper.createTempImageFile returns. It is wrapped in Event so it is handled only once.
     */
    val _openCameraLiveData = MutableLiveData<Event<Pair<File, String>>>()
    val openCameraLiveData: LiveData<Event<Pair<File, String>>>
        get() = _openCameraLiveData

    /**
     * Posts the fragment first, then the title and layout flags for it. Both are async posts, so
     * observers see them on a later main-thread pass.
     */
    private fun changeFragment(fragment: CurrentFragmentEnum) {
        currentFragment.postValue(fragment)
        decideTitleAndLayout(fragment)
    }

    init {

        // Runs at construction so the balance text can be filled before any file is added.
        refreshStorageBalance()

    }

    fun refreshStorageBalance() {
        // The balance is the storage still free: total minus used.
        BalanceRepository.getStorageBalance {
            if (it is DataHolder.Success) {
                // Example: if first is 5,000,000,000 and second is 2,000,000,000, the free balance
                // is 3,000,000,000 bytes, and the text is then redrawn with it.
                currentBalanceTotalBytes = it.data.first - it.data.second
                updateBalanceText()
            }
        }
    }


    /**
     * Reads the launch extras into fields; each key is optional, and a missing key leaves the
     * field at its default. Nothing happens when there are no extras at all, and sendFileType then
     * stays uninitialized.
     */
    fun onIntent(intent: Intent) = with(intent) {
        if (extras != null) {
            with(extras!!) {

                if (containsKey(CONS_TYPE_KEY)) consultationType = getSerializable(CONS_TYPE_KEY) as ConsultationType
                if (containsKey(CONS_TYPE_KEY)) consultationType = getSerializable(CONS_TYPE_KEY) as ConsultationType
                if (containsKey(CONS_SERVER_ID_KEY)) currentConsultationServerId = getInt(CONS_SERVER_ID_KEY)
                if (containsKey(FOLDER_ID_KEY)) currentEduMatFolderId = getInt(FOLDER_ID_KEY)
                if (containsKey(EDU_MAT_ID_KEY)) currentEduMatServerId = getInt(EDU_MAT_ID_KEY)
                if (containsKey(SEND_MODE_KEY)) {
                    // The mode is read through the intent, not the bundle, but from the same
                    // extras.
                    sendFileType = intent.getSerializableExtra(SEND_MODE_KEY) as SendFileType
                    // The case UUID and case id are taken only in ADD mode; in NEW mode they keep
                    // null and -1.
                    if (sendFileType == SendFileType.ADD) {
                        if (containsKey(CONS_UUID_KEY)) caseUUID = getString(CONS_UUID_KEY)
                        if (containsKey(CASE_ID_KEY)) caseId = getInt(CASE_ID_KEY)
                    }
                }


                // Runs only inside the extras block, after sendFileType may have been set. Without
                // SEND_MODE_KEY it throws on the lateinit read.
                decideTitleAndLayout(CurrentFragmentEnum.SEND_FILE_HOLDER)

            }
        }
    }

    // CaseInfoHolder
    override fun onCaseInfoDone() {
        // Reposts the same CaseInfo object so observers pick up the edits made in place by
        // updateCaseInfoField, which does not repost it.
        currentCaseInfo.postValue(currentCaseInfo.value)
        changeFragment(CurrentFragmentEnum.SEND_FILE_HOLDER)
    }

    /**
     * The case info fragment reads and writes this flag; it starts true.
     */
    override val isCaseEditable: MutableLiveData<Boolean> get() {
        return isCaseInfoCanBeEditedLiveData
    }

    override val caseInfo: MutableLiveData<CaseInfo> get() {
        return currentCaseInfo
    }

    fun hideCaseInfoFragment() {
    }

    fun onCaseInfoCleared() {
        // The fields are cleared on the existing object, which is then reposted, so any holder of
        // that reference sees the empty fields too.
        changeFragment(CurrentFragmentEnum.SEND_FILE_HOLDER);currentCaseInfo.value?.let {
            it.clearAllFields(); isCaseInfoNull.postValue(true); currentCaseInfo.postValue(it)
        }
    }


    // ExpertsGLF Holder
    override fun onExpertsSelected(minimalExpertsForListing: List<MinimalExpertForListing>) {
        // Replaces any earlier choice and sends at once, so picking experts is the last step of
        // the NEW flow for normal consultations.
        currentSelectedExperts.clear()
        currentSelectedExperts.addAll(minimalExpertsForListing)
        sendFiles()
    }

    /**
     * Same as the multi-select path, but with a single receiver.
     */
    override fun onExpertSelected(minimalExpertForListing: MinimalExpertForListing) {
        currentSelectedExperts.clear()
        currentSelectedExperts.add(minimalExpertForListing)
        sendFiles()
    }


    //    LocalFilesFragmentHolder
    override fun onFileSelectedFromMyFiles(telepathFile: TelepathFile) {
        // Goes through the async duplicate check in addFileToList before returning to the holder
        // screen. No balance check is made on this path.
        addFileToList(telepathFile)
        changeFragment(CurrentFragmentEnum.SEND_FILE_HOLDER)
    }

    /**
     * Adds the whole batch and returns to the holder screen. Files whose paths are already listed
     * are dropped in addFilesToList.
     */
    override fun onFilesSelectedFromMyFiles(files: List<TelepathFile>) {
        addFilesToList(files)
        changeFragment(CurrentFragmentEnum.SEND_FILE_HOLDER)
    }


    companion object {
        /**
         * Key under which this view model is looked up elsewhere.
         */
        val KEY = "SendFilesViewModelX"
    }

    /**
     * Leaves the drawing screen without saving. The stored path is passed on, but
     * onDrawingCancelled does not use it.
     */
    fun hideDrawingScreenRequest() {
        onDrawingCancelled(lastTakenImagePath ?: "")
    }

    /**
     * Only the holder screen depends on the mode and type; every other screen gets a fixed title.
     * Example: NEW with EDUCATION_MATERIAL shows new_edu_mat and both the case info and name
     * layouts, while ADD shows add_new and posts no layout flags.
     */
    private fun decideTitleAndLayout(currentFragmentEnum: CurrentFragmentEnum) {
        when (currentFragmentEnum) {
            CurrentFragmentEnum.SEND_FILE_HOLDER -> {
                when (sendFileType) {
                    SendFileType.NEW -> {
                        // The layout flags are only ever posted true here and never reset in this
                        // class.
                        addCaseInfoLayoutVisibilityLiveData.postValue(true)

                        when (consultationType) {
                            ConsultationType.EDUCATION_MATERIAL -> {
                                pageTitleLiveData.postValue(R.string.new_edu_mat)
                                addCaseNameLayoutVisibilityLiveData.postValue(true)
                            }
                            else -> {
                                pageTitleLiveData.postValue(R.string.new_consultation_request)
                            }
                        }

                    }
                    SendFileType.ADD -> {
                        pageTitleLiveData.postValue(R.string.add_new)
                    }
                }

            }
            CurrentFragmentEnum.EXPERTS -> {
                pageTitleLiveData.postValue(R.string.select_expert)
            }
            CurrentFragmentEnum.MY_FILES -> {
                pageTitleLiveData.postValue(R.string.my_files)
            }
            CurrentFragmentEnum.DRAWING -> {
                pageTitleLiveData.postValue(R.string.space_string)
            }
            CurrentFragmentEnum.CASE_INFO -> {
                pageTitleLiveData.postValue(R.string.case_info)
            }
        }
    }

    /**
     * These checks read currentFragment.value, which can lag behind a postValue that has not been
     * delivered yet.
     */
    fun isDrawingFragmentActive(): Boolean {
        return currentFragment.value == CurrentFragmentEnum.DRAWING
    }

    fun isCaseInfoFragmentActive(): Boolean {
        return currentFragment.value == CurrentFragmentEnum.CASE_INFO
    }

    fun isFileHolderFragmentActive(): Boolean {
        return currentFragment.value == CurrentFragmentEnum.SEND_FILE_HOLDER
    }

    /**
     * Shows loading, then creates a temp image file for the camera on viewModelScope, which runs
     * on the main dispatcher.
     */
    fun takePictureRequest() {
        postLoadingState()

        viewModelScope.launch {
            val imageTuple = FileHelper.createTempImageFile()
            // Either half of the pair being null counts as failure. The error popup then replaces
            // the loading state, so no idle state is posted.
            if (imageTuple.first == null || imageTuple.second == null) {

                viewMode.postValue(
                    Pair(
                        ViewMode.ERROR, PopupParameter(
                            messageResourceId = R.string.camera_error
                        )
                    )
                )
            } else {
                // The activity is expected to open the camera on this event and later call
                // onCameraImageChosen.
                _openCameraLiveData.postValue(Event(Pair(imageTuple.first, imageTuple.second)))

                postIdleState()
            }

        }

    }


    /**
     * Writes into the strings map of the current CaseInfo in place. isCaseInfoNull is recomputed,
     * but currentCaseInfo itself is only reposted by onCaseInfoDone or onCaseInfoCleared.
     */
    override fun updateCaseInfoField(key: String, value: String) {
        currentCaseInfo.value?.let { it.strings.put(key, value);isCaseInfoNull.postValue(it.isAllFieldsNull()) }
    }


    /**
     * Builds the object to send from the current list and selection, copies the case info onto it,
     * and passes it to the repository. It then always posts the page to open next, whether or not
     * the list was present.
     */
    private fun sendFiles() {
        files.value?.let { et ->
            val consultation = when (consultationType) {
                // Education material is named from caseName, or a fixed default when no name is
                // set, and filed under the folder id from the intent. The selected experts receive
                // it and the logged-in user is the sender.
                ConsultationType.EDUCATION_MATERIAL -> EducationMaterial(caseName.value?: "education material",EducationListModel.FolderSimple(currentEduMatFolderId)).apply {
                    receivers = currentSelectedExperts; files = et; sender =
                    MinimalExpertForListing(
                        null,
                        DbHelper.getUserIdFromSP(),
                        DbHelper.getUserNameFromSP()
                    )
                }
                // For MY_CASES the logged-in user is both the sender and the only receiver, so no
                // expert picking is needed. A creation time is set only in this branch.
                ConsultationType.MY_CASES -> Consultation(
                    MinimalExpertForListing(null, DbHelper.getUserIdFromSP(), DbHelper.getUserNameFromSP()),
                    arrayListOf(MinimalExpertForListing(null, DbHelper.getUserIdFromSP(), DbHelper.getUserNameFromSP())),
                    creationTime = Calendar.getInstance().time,
                    files = et
                )
                else -> Consultation(
                    MinimalExpertForListing(null, DbHelper.getUserIdFromSP(), DbHelper.getUserNameFromSP()),
                    currentSelectedExperts, files = et
                )
            }
            // The case fields are copied onto whichever object was built. This works for
            // EducationMaterial too, so it must expose the same properties.
            currentCaseInfo.value?.let { ci ->
                consultation.run {
                    this.caseId = ci.caseId
                    this.localization = ci.localization
                    this.macroscopy = ci.macroscopy
                    this.demography = ci.demography
                    this.patientStory = ci.patientStory
                    this.message = ci.notes
                }
            }
            // sendCase is handed the object and its type; what it does with them lies in the
            // repository, and this method does not wait for a result.
            consultationRepository.sendCase(consultation, consultationType)
        }

        // The event carries the class name of the list activity to open after sending, one for
        // each type.
        when (consultationType) {
            ConsultationType.EDUCATION_MATERIAL -> _progressPageMustOpen.postValue(Event(EducationMaterialsActivity::class.java.name))
            ConsultationType.MY_CASES -> _progressPageMustOpen.postValue(Event(DashboardDrawerMenuActionsActivity::class.java.name))
            else -> _progressPageMustOpen.postValue(Event(ConsultationsActivity::class.java.name))
        }
    }

    /**
     * Fills the list with up to two files already stored on the device. It shows loading, then
     * works on the IO dispatcher with direct database access.
     */
    fun addMockFiles() {
        postLoadingState()
        GlobalScope.launch(IO) {
            val tpFileRealFileDbModelDAO = AppDatabase.appDatabase.telepathFileRealFileDbModelDAO()

            val allDbModels = tpFileRealFileDbModelDAO.getAll()
            val allTpModelsGeneric = mutableListOf<TelepathFileGenericModelWrapper>()
            // Each database row is tied to a file in the doctor folder by its real file name. Rows
            // whose file no longer exists are skipped.
            allDbModels.forEach { tpRealFileDbModel ->
                val f = File("${FileHelper.getDoctorFolderPath()}/${tpRealFileDbModel.realFileName}")
                if (f.exists()) {
                    // Marks the file as annotated when an annotated-video row points at this
                    // database id.
                    val annotatedVideo = AppDatabase.appDatabase.annotedVideoDbModelDAO()
                        .findAnnotatedVideoDbModelForTpRealFileDbId(tpRealFileDbModel.id.toLong())
                    val model =
                        ModelFactory.getInstance().createMediaFileToUpload(tpRealFileDbModel.tpModelName, f, false)
                            .setFileSize(f.length()).apply {
                                setHas_annotations(annotatedVideo != null)
                                setTelepathFileRealFileDbModelLocalDbId(
                                    tpRealFileDbModel.id.toLong()
                                )
                            }
                    // The wrapper keeps the consultation type alongside the file model.
                    allTpModelsGeneric.add(TelepathFileGenericModelWrapper(model, caseType = consultationType))
                }
            }

            // Keeps files larger than 1 MB and smaller than 100 MB that are not zip archives
            val filteredList = allTpModelsGeneric.filter {
                // 1024*1024+1 = 1,048,577 bytes. A file of exactly 1,048,576 bytes is therefore
                // left out.
                val from = (1024 * 1024 + 1).toLong()
                // 1,048,576,000 / 10 = 104,857,600. Since until makes the range end-exclusive, a
                // file of exactly that size is left out.
                val to = (1048576000 / 10).toLong()
                val file = it.item as TelepathFile
                return@filter file.fileSize in from until to&& !file.getName().endsWith(".zip")
            }
            val _files = ArrayList<TelepathFile>()
            // Takes up to the first two matches in database order.
            filteredList.take(2).forEach { _files.add(it.item as TelepathFile) }

            // Replaces the whole list instead of adding to it, so files chosen earlier are
            // dropped.
            files.postValue(_files)

            postIdleState()
        }
    }

    private fun galleryFileSelectError() {
    }

    /**
     * What sending means depends on the mode: in NEW mode it may validate, send or ask for
     * experts, and in ADD mode it returns the chosen file ids to the caller.
     */
    fun sendButtonClicked() {
        when (sendFileType) {
            SendFileType.NEW -> {
                when (consultationType) {
                    ConsultationType.EDUCATION_MATERIAL -> {

                        // A name never typed (null) counts as empty and shows the warning.
                        (caseName.value ?: "").let {
                            // An empty name only raises a warning, and nothing is sent.
                            if (it.isEmpty()) {
                                viewMode.postValue(
                                    Pair(
                                        ViewMode.WARNING, PopupParameter(
                                            messageResourceId = R.string.name_cannot_be_empty
                                        )
                                    )
                                )
                            } else {
                                sendFiles()
                            }


                        }
                    }
                    // Own cases go straight to sendFiles with no expert step.
                    ConsultationType.MY_CASES -> {
                        sendFiles()
                    }
                    else -> {
                        // Other consultation types open the expert picker first; its selection
                        // callback is what calls sendFiles.
                        changeFragment(CurrentFragmentEnum.EXPERTS)
                    }
                }
            }
            SendFileType.ADD -> {
                files.value?.let { files ->
                    val list = mutableListOf<Int>()
                    files.forEach {
                        // Converts each Long database id with toInt, which keeps only the low 32
                        // bits. For example, 5L becomes 5.
                        list.add(it.telepathFileRealFileDbModelLocalDbId.toInt())
                    }
                    // An empty list still posts true, with an empty array.
                    activityMustBeFinishedAfterSelectedFiles.postValue(Pair(true, list.toIntArray()))
                }
            }
        }
    }

    /**
     * Returns null only when the list itself is null. An out-of-range position throws from
     * ArrayList.get.
     */
    fun getFileByPosition(position: Int): TelepathFile? = files.value?.get(position)

    /**
     * Opens a popup for the tapped item that carries both the file and its position, so a later
     * rename or delete can refer back to it.
     */
    fun sendFileHolderItemClicked(position: Int) {
        files.value?.let { list -> list[position]?.let { telepathFile: TelepathFile ->
            viewMode.postValue(Pair(
                ViewMode.CUSTOM_POPUP, PopupParameter(customParameter = SendFilesActivityCustomPopup(
                    SendFilesActivityPopupTypes.SEND_FILE_HOLDER_CLICK, HolderItemPopupParameter(
                        files.value?.get(position)!!, position)

                ))

            ))} }
    }

    /**
     * Formats the text as free balance / total size of listed files. Example: 3 GB free and 12 MB
     * listed gives the two formatted sizes joined by a slash.
     */
    fun updateBalanceText() {
        val balanceText = GeneralHelper.getFileSize(currentBalanceTotalBytes)
        val usedTotalSize = GeneralHelper.getFileSize(getTotalFileSizeInBytesCurrent())
        val balanceAndUsedStorage = "$balanceText/$usedTotalSize"
        balanceAndUsedStorageText.postValue(balanceAndUsedStorage)
    }

    /**
     * Sums fileSize over the current list. An empty or null list gives 0.
     */
    private fun getTotalFileSizeInBytesCurrent(): Long {
        var totalSize: Long = 0

        files.value?.forEach { file -> totalSize += file.fileSize }


        return totalSize
    }

    /**
     * Runs the rename on the IO dispatcher and returns the Int result of
     * LocalFileOperator.renameFile; this class does not check that result.
     */
    internal suspend fun updateTPRealFileModelName(tpRealFileDbModelId: Long, newName: String): Int {
        return withContext(IO) {
            LocalFileOperator()
                .renameFile(tpRealFileDbModelId, newName)
        }
    }

    /**
     * Saves the file at path as a database row on the IO dispatcher and returns its id. Callers
     * here treat a negative id as failure.
     */
    suspend fun saveFileToDb(path: String): Long {
        return withContext(IO) {
            val operator = LocalFileOperator()
            operator.saveFileToDb(path)
        }
    }

    /**
     * Uses strict greater-than, so a file that fills the balance exactly is allowed. Example: with
     * 10 MB free and 8 MB listed, adding 3 MB gives 11 > 10 and is rejected, while adding 2 MB
     * gives 10 > 10, which is false, and is accepted.
     */
    private fun checkFilesWithNewFileExceedsBalance(newFileSize: Long): Boolean {
        val result = (getTotalFileSizeInBytesCurrent() + newFileSize) > (currentBalanceTotalBytes)
        return result
    }

    /**
     * Called from renameFileAndAddToList on the IO dispatcher, which the database lookup in
     * getTpFileWithDbId needs. An id with no row adds nothing and shows no message.
     */
    fun checkBalanceAndAddFileToListWithDbId(id: Long) {
        val tpFile = getTpFileWithDbId(id)
        if (tpFile != null) {
            val shouldAdd = !checkFilesWithNewFileExceedsBalance(tpFile.fileSize)
            // When the file does not fit, a warning is shown instead, and its button opens the
            // selling page.
            if (shouldAdd) addFileToList(tpFile) else showNotEnoughStoragePopup()


        }

    }

    /**
     * The warning's click callback leads to openSellingPage, which only raises the
     * sellingPageMustBeOpened flag for the activity to act on.
     */
    private fun showNotEnoughStoragePopup() {
        viewMode.postValue(
            Pair(
                ViewMode.WARNING, PopupParameter(
                    messageResourceId = R.string.cannot_add_file_because_you_dont_have_enough_storage_for_upload,
                    clickCallback = object : EventInterface {
                        override fun onRun() {
                            openSellingPage()
                        }
                    }
                )
            )
        )
    }

    private fun openSellingPage() {
        sellingPageMustBeOpened.postValue(true)
    }

    /**
     * The title is posted here and then again by changeFragment, with the same value.
     */
    fun showSelectExpertsScreenRequest() {
        pageTitleLiveData.postValue(R.string.select_expert)
        changeFragment(CurrentFragmentEnum.EXPERTS)
    }

    fun showCaseInfoScreenRequest() {
        pageTitleLiveData.postValue(R.string.case_info)
        changeFragment(CurrentFragmentEnum.CASE_INFO)
    }

    /**
     * The duplicate check and the add both happen in one coroutine on the main dispatcher. A file
     * whose path is already listed produces an already_added warning instead.
     */
    private fun addFileToList(tpFile: TelepathFile) {
        viewModelScope.launch {
            if (checkFileExists(tpFile)) viewMode.postValue(
                Pair(
                    ViewMode.WARNING,
                    PopupParameter(messageResourceId = R.string.already_added)
                )
            )
            else {
                // Adds to the existing ArrayList in place and then reposts the same instance so
                // observers are notified.
                files.value?.add(tpFile)
                files.postValue(files.value)
            }
        }
    }

    private fun addFilesToList(filesParam: List<TelepathFile>) {
        // Each file is checked only against the list as it was before this batch, so two entries
        // with the same path inside filesParam both pass.
        var list = filesParam.filterNot { checkFileExists(it) }
        files.value?.addAll(list)
        files.postValue(files.value)
    }

    /**
     * The lookup runs on the caller's thread, which must be a background one (Room).
     */
    private fun getTpFileWithDbId(dbId: Long): TelepathFile? {
        // Shows loading for the duration of the lookup and posts IDLE at the end, whether or not a
        // row was found.
        postLoadingState()
        var result: TelepathFile? = null
            val tpFileRealFileDbModel = AppDatabase.appDatabase.telepathFileRealFileDbModelDAO().findById(dbId)
            if (tpFileRealFileDbModel != null) {
                // Builds the file model from the database row and attaches a thumbnail taken from
                // its file path.
                result = ModelFactory.getInstance().createFileInfoFromDbModel(tpFileRealFileDbModel)
                    .apply { typedThumbSource = FileHelper.getThumbImage(filePath, false) }
            }
        viewMode.postValue(Pair(ViewMode.IDLE, null))
        return result
    }

    /**
     * Returns to the holder screen at once, then saves the drawing on the IO dispatcher. On
     * success it asks for a name in a popup that carries the new database id.
     */
    fun onDrawingCompleted(success: Boolean, path: String) {
        postLoadingState()
        changeFragment(CurrentFragmentEnum.SEND_FILE_HOLDER)

        viewModelScope.launch(Dispatchers.IO) {
            val id = saveFileToDb(path)
            // A negative id from saveFileToDb means the save failed, and an error popup is shown.
            if (id < 0) viewMode.postValue(
                Pair(
                    ViewMode.ERROR, PopupParameter(
                        messageResourceId = R.string.error
                    )
                )
            )

            else {

                // renameFileAndAddToList takes this same id together with the entered name, so the
                // file joins the list only after it has been named.
                viewMode.postValue(
                    Pair(
                        ViewMode.CUSTOM_POPUP, PopupParameter(
                            customParameter = SendFilesActivityCustomPopup(
                                SendFilesActivityPopupTypes.RENAME_FILE_AND_ADD_TO_LIST, RenameNewFilePopupParameter(
                                    R.string.please_enter_a_name, id
                                )
                            )
                        )
                    )
                )
            }
        }
    }

    /**
     * Only returns to the holder screen with its title; the path parameter is not used.
     */
    fun onDrawingCancelled(path: String) {
        viewModelScope.launch(block = {
        })
        currentFragment.postValue(CurrentFragmentEnum.SEND_FILE_HOLDER)
        decideTitleAndLayout(CurrentFragmentEnum.SEND_FILE_HOLDER)

    }

    fun renameFileRequest(position: Int) {
        // Opens the rename popup with the current name and position. Reading the name throws if
        // the position is out of range.
        viewMode.postValue(
            Pair(
                ViewMode.CUSTOM_POPUP, PopupParameter(
                    customParameter = SendFilesActivityCustomPopup(
                        SendFilesActivityPopupTypes.RENAME_FILE, RenamePopupParameter(
                            R.string.please_enter_a_name, files.value?.get(position)?.run { name }, position
                        )
                    )
                )
            )
        )
    }

    /**
     * Deletion happens only after the user confirms in the yes/no popup, whose callback calls
     * deleteFile with the same position.
     */
    fun deleteFileRequest(position: Int) {
        viewMode.postValue(
            Pair(
                ViewMode.YES_NO_POPUP, PopupParameter(
                    messageResourceId = R.string.file_will_be_deleted_permanently,
                    clickCallback = object : EventInterface {
                        override fun onRun() {
                            deleteFile(position)
                        }
                    }
                )
            )
        )
    }

    /**
     * Removes the entry from the list at that position inside a coroutine. No file or database
     * call is made here.
     */
    private fun deleteFile(position: Int) {
        postLoadingState(R.string.deleting)
        viewModelScope.launch {
            removeFileFromList(position)
            postIdleState()
        }
    }

    fun renameFile(newName: String, position: Int) {
        // The database record and the listed file are renamed; reposting the list lets observers
        // redraw the item.
        files.value?.get(position)?.let {
            // The position is checked on the caller's thread first and again inside the IO
            // coroutine, so the list may have changed in between.
            postLoadingState()
            viewModelScope.launch(IO) {
                files.value?.get(position)?.let { file ->
                    updateTPRealFileModelName(file.telepathFileRealFileDbModelLocalDbId, newName)
                    // The in-memory name is changed only after the database rename returns.
                    file.name = newName
                }
                files.postValue(files.value)
                postIdleState()
            }
        }
    }

    /**
     * The rename is awaited before the lookup, so the lookup in
     * checkBalanceAndAddFileToListWithDbId reads the record after the rename has finished.
     */
    fun renameFileAndAddToList(newName: String, dbId: Long) {
        postLoadingState(R.string.saving)
        viewModelScope.launch(IO) {
            updateTPRealFileModelName(dbId, newName)
            postIdleState()
            // Still on the IO dispatcher here. The balance check then hands off to addFileToList,
            // which starts its own main-dispatcher coroutine.
            checkBalanceAndAddFileToListWithDbId(dbId)
        }
    }

    /**
     * removeAt throws for a position outside the list. The list is then reposted so observers
     * redraw.
     */
    fun removeFileFromList(position: Int) {
        files.value?.removeAt(position)
        files.postValue(files.value)
    }

    fun checkFileExists(telepathFile: TelepathFile): Boolean {
        // Two files count as the same only when their filePath strings are equal; names and ids
        // are not compared.
        val foundFile = files.value?.find { it?.filePath == telepathFile.filePath }
        return foundFile != null

    }

    /**
     * Builds a gallery video model marked as unannotated and linked to its database id, then adds
     * it through the duplicate check. There is no balance check on this path.
     */
    fun onGalleryVideoChosen(path: String, dbId: Long) {
        val model = ModelFactory.getInstance().createMediaFileToUpload(path, true).apply {
            setFromGallery(true)
            setHas_annotations(false)
            setTelepathFileRealFileDbModelLocalDbId(dbId)

            // A thumbnail is attached only when thumbBtm is a Bitmap; any other value leaves the
            // thumbnail source unchanged.
            val thumb = thumbBtm
            (thumb as? Bitmap)?.let { this.typedThumbSource = android.util.Pair(ImageType.BITMAP, it as Any) }

        }
        addFileToList(model)
    }

    /**
     * Same as the video path, except that has_annotations is not set here.
     */
    fun onGallerySoundChosen(path: String, dbId: Long) {
        val model = ModelFactory.getInstance().createMediaFileToUpload(path, true).apply {
            val thumb = thumbBtm
            (thumb as? Bitmap)?.let { this.typedThumbSource = android.util.Pair(ImageType.BITMAP, it as Any) }
            setTelepathFileRealFileDbModelLocalDbId(dbId)
            setFromGallery(true)
        }
        addFileToList(model)
    }

    /**
     * Generic files follow the same steps, again without setting has_annotations.
     */
    fun onGalleryFileChosen(path: String, dbId: Long) {
        val model = ModelFactory.getInstance().createMediaFileToUpload(path, true).apply {
            setFromGallery(true)

            setTelepathFileRealFileDbModelLocalDbId(dbId)
            (thumbBtm as? Bitmap)?.let { this.typedThumbSource = android.util.Pair(ImageType.BITMAP, it as Any) }

        }
        addFileToList(model)
    }

    /**
     * Gallery images go to the drawing screen rather than straight into the list. They reach the
     * list only after onDrawingCompleted and a rename.
     */
    fun onGalleryImageChosen(path: String) {
        showDrawingScreenRequest(path)
    }

    /**
     * Held in a field because Picasso keeps only a weak reference to a Target, and the callback
     * would otherwise be lost if the target were collected.
     */
    internal var target: Target? = null

    /**
     * Loads the captured image from path, writes it over tempFile, and then opens the drawing
     * screen on path.
     */
    fun onCameraImageChosen(path: String, tempFile: File) {

        target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {

                viewModelScope.launch(IO) {
                    // Keeps the whole loaded image, overwriting tempFile with it.
                    val croppedBitmap = bitmap?.run {
                        // A bitmap with the full width and height starting at 0,0 is a copy of the
                        // whole image.
                        if (bitmap != null) Bitmap.createBitmap(
                            bitmap, 0, 0, bitmap.width, bitmap.height
                        ) else null
                    }
                    croppedBitmap?.let {
                        FileOutputStream(tempFile).apply {
                            // PNG is lossless, so the quality value of 90 has no effect. The
                            // stream is flushed and closed before the drawing screen opens.
                            it.compress(Bitmap.CompressFormat.PNG, 90, this)
                            flush()
                            close()
                        }
                        // A null bitmap skips the write and shows the camera error instead.
                        showDrawingScreenRequest(path)
                    } ?: cameraImageSelectError()
                }
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

            // A load failure shows the same camera error popup as a null bitmap.
            override fun onBitmapFailed(e: java.lang.Exception?, errorDrawable: Drawable?) {
                e?.printStackTrace()
                cameraImageSelectError()
            }
        }

        // target is set on the line above, so the non-null assertion holds here.
        Picasso.get().load(File(path)).into(target!!)
    }

    internal fun showDrawingScreenRequest(path: String) {
        // Keeps the path so that cancelling the drawing can pass it to onDrawingCancelled.
        lastTakenImagePath = path
        changeFragment(CurrentFragmentEnum.DRAWING)
    }

    fun cameraImageSelectError() {
        viewMode.postValue(
            Pair(
                ViewMode.ERROR, PopupParameter(
                    messageResourceId = R.string.camera_error
                )
            )
        )
    }

    /**
     * Turns a picked content URI into a private copy and routes it by type. Images go on to
     * drawing; video, sound and generic files are saved to the database first and then added to
     * the list.
     */
    fun onGalleryFileSelected(contentFileType: FileHelper.ContentFileType, data: Intent?) {
        // setValue has to run on the main thread, so this line must run before the switch to the
        // IO dispatcher.
        viewMode.setValue(Pair(ViewMode.BUSY, null))
        viewModelScope.launch(IO) {
            // A missing intent or URI ends the work through galleryFileSelectError; the same holds
            // for each failed step below.
            if (data == null || data.data == null) {
                galleryFileSelectError()
                return@launch
            }
            val selectedImageUri = data.data!!
            // Asks the content resolver for the file path column of the picked item, in order to
            // copy the file from that path.
            val filePathColumn =
                arrayOf(MediaStore.Images.Media.DATA)
            val cursor = AppDataHolder.telepathApp.contentResolver.query(
                selectedImageUri,
                filePathColumn, null, null, null
            )

            if (cursor == null) {
                galleryFileSelectError()
                return@launch
            }
            // use closes the cursor even if reading it fails. A missing column (index -1) or an
            // empty result gives null.
            val selectedImagePath = cursor.use {
                val columnIndex = it.getColumnIndex(filePathColumn[0])
                if (it.moveToFirst() && columnIndex >= 0) it.getString(columnIndex) else null
            }
            if (selectedImagePath == null) {
                galleryFileSelectError()
                return@launch
            }

            // The copy gets a random name inside the doctor folder, so later steps work on that
            // copy and not on the original file.
            val copiedSelectedImagePath: String? =
                FileHelper.copyFileToDoctorFolderWithRandomName(selectedImagePath)

            if (copiedSelectedImagePath == null) {
                galleryFileSelectError()
                return@launch
            }
            var localDbId: Long = -1
            // Images are not saved to the database here; onDrawingCompleted saves them after
            // drawing. For images the id stays -1.
            if (contentFileType != FileHelper.ContentFileType.IMAGE) {
                val operator = LocalFileOperator()
                localDbId = operator.saveFileToDb(copiedSelectedImagePath)
            }

            // The idle state is posted before dispatching, since the image branch switches to the
            // drawing screen.
            viewMode.postValue(Pair(ViewMode.IDLE, null))
            when (contentFileType) {
                FileHelper.ContentFileType.IMAGE -> {
                    onGalleryImageChosen(copiedSelectedImagePath)
                }
                FileHelper.ContentFileType.VIDEO -> {
                    onGalleryVideoChosen(copiedSelectedImagePath, localDbId)
                }
                FileHelper.ContentFileType.SOUND -> {
                    onGallerySoundChosen(copiedSelectedImagePath, localDbId)
                }
                FileHelper.ContentFileType.FILE -> {
                    onGalleryFileChosen(copiedSelectedImagePath, localDbId)
                }
            }


        }
    }

    /**
     * Reads the recorded video file, its database id and its annotation flag from the result
     * extras. Only the id is used afterwards, to ask for a name.
     */
    fun onVideoRecordDone(data: Intent?) {
        if (data != null) {
            val videoBundle = data.extras
            if (videoBundle != null) {
                // The cast throws if the extra is missing or is not a File.
                val videoFile: File = videoBundle.get("recordedVideo") as File
                val dbId: Long = videoBundle.getLong("telepathFileRealFileDbModelLocalDbId")
                val hasAnnotations: Boolean = videoBundle.getBoolean("HAS_ANNOTATIONS_KEY")
                val videoName = FileHelper.getUniqueNameFromPath(videoFile.absolutePath)
                // This model is built with the annotation flag and a patient id of -1, but it is
                // not added to the list here.
                val file = ModelFactory.getInstance().createMediaFileToUpload(videoName, videoFile, false, dbId)
                    .apply {
                        setHas_annotations(hasAnnotations)
                        setPatientId(-1)
                    }
                // A negative id shows an error popup. Otherwise the rename popup follows, which
                // leads to renameFileAndAddToList.
                if (dbId < 0) viewMode.postValue(
                    Pair(
                        ViewMode.ERROR, PopupParameter(
                            messageResourceId = R.string.error
                        )
                    )
                )
                else viewMode.postValue(
                    Pair(
                        ViewMode.CUSTOM_POPUP, PopupParameter(
                            customParameter = SendFilesActivityCustomPopup(
                                SendFilesActivityPopupTypes.RENAME_FILE_AND_ADD_TO_LIST,
                                RenameNewFilePopupParameter(R.string.please_enter_a_name, dbId))
                        )
                    )
                )
            }
        }
    }


    fun onSoundRecordDone(data: Intent?) {

        if (data != null) {
            // Defaults to -1 when the extra is missing, which gives the error popup below.
            val localFileDbId = data.getLongExtra("om.calrenex.sanalmikroskopi.media.domain.localFileDbId", -1)
            // A valid id goes to the same name-then-add popup that recorded videos use.
            if (localFileDbId < 0) viewMode.postValue(
                Pair(
                    ViewMode.ERROR, PopupParameter(
                        messageResourceId = R.string.error
                    )
                )
            )

            else

                viewMode.postValue(
                    Pair(
                        ViewMode.CUSTOM_POPUP, PopupParameter(
                            customParameter = SendFilesActivityCustomPopup(
                                SendFilesActivityPopupTypes.RENAME_FILE_AND_ADD_TO_LIST, RenameNewFilePopupParameter(
                                    R.string.please_enter_a_name, localFileDbId
                                )
                            )
                        )
                    )
                )
        }
    }

    /**
     * The next two methods only switch sub-screens; their titles come from decideTitleAndLayout
     * through changeFragment.
     */
    fun showMyFilesScreenRequest() {
        changeFragment(CurrentFragmentEnum.MY_FILES)
    }


    fun showInitialScreenRequest() {
        changeFragment(CurrentFragmentEnum.SEND_FILE_HOLDER)
    }

    /**
     * Created with this view model at construction and served under MyLocalFilesActions.KEY.
     */
    val myFilesSendFileActActions = MyLocalFilesActions(this)
    override fun <T> getGenericDataSource(key: String): GenericDataSource<T>? {
        // The my-files data source is created on first request and cached until
        // genericViewModelCleared drops it. Every other key gets null, including the expert key.
        return  if (key == MyFilesGenericDataSource.KEY) {
            (myFilesGenericDataSource ?: MyFilesGenericDataSource(this).also { myFilesGenericDataSource = it }) as GenericDataSource<T>
        } else null
    }

    /**
     * Only the local files actions are served; any other key gets null.
     */
    override fun <T> getGenericItemActionInterface(key: String): GenericItemActionInterface<T>? {
        return when (key) {
            MyLocalFilesActions.KEY -> myFilesSendFileActActions as GenericItemActionInterface<T>
            else -> null
        }
    }

    /**
     * Drops the cached source for the cleared key, so the next request for the my-files key
     * creates a new one.
     */
    override fun genericViewModelCleared(key: String) {
        if (key == MyFilesGenericDataSource.KEY) {
            myFilesGenericDataSource = null
        } else if (key == ExpertGenericDataSource.KEY) {
            expertGenericDataSource = null
        }
    }
}
