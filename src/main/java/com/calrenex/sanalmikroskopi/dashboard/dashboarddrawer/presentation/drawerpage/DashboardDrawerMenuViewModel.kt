/*
 * Backs the drawer menu pages. For each PageMode it creates one list data source and one
 * item-action handler on first request, caches them and passes itself in so that list rows report
 * back here. Row clicks become one-shot Events on itemClicked, tagged with the PageMode. Deletes
 * first post a yes/no popup on viewMode, and only its callback does the work: post loading, run
 * the delete off the main thread, remove the row from the cached data source, then post idle or
 * error. fragmentRemoved drops a page's cached pair so that the next request builds new ones.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.drawerpage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sylerex.dataholder.DataHolder
import com.sylerex.eventforlivedata.Event
import com.sylerex.genericlistfragment.model.GenericDataSource
import com.sylerex.genericlistfragment.model.GenericStateData
import com.sylerex.genericlistfragment.view.GenericItemActionInterface
import com.sylerex.genericlistfragment.view.GenericListHolder
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.ConsultationRepository
import com.calrenex.sanalmikroskopi.consultation.ConsultationType
import com.calrenex.sanalmikroskopi.consultation.domain.pastlivecasesdomain.model.LiveConsultation
import com.calrenex.sanalmikroskopi.consultation.model.ConsultationGenericModelWrapper
import com.calrenex.sanalmikroskopi.consultation.presentation.list.ConsultationGenericDataSource
import com.calrenex.sanalmikroskopi.consultation.presentation.list.ConsultationsActions
import com.calrenex.sanalmikroskopi.consultation.presentation.live.LiveCasesGDS
import com.calrenex.sanalmikroskopi.consultation.presentation.live.LiveCasesGLFAH
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.data.DashboardDrawerService
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.manualsession.ManualSessionRequest
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.mobiledata.CreateManualSessionResponse
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.tutorial.TutorialVideo
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.drawerpage.DashboardDrawerMenuActionsActivity.Companion.getGenericActionInterfaceKey
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.drawerpage.DashboardDrawerMenuActionsActivity.Companion.getGenericDataSourceKey
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.drawerpage.DashboardDrawerMenuActionsActivity.PageMode
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.manualsession.ManualSessionsGDS
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.manualsession.ManualSessionsGLFAH
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.mobiledata.DataUsageGDS
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.mobiledata.DataUsageGLFAH
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.tutorial.TutorialAIF
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.tutorial.TutorialGDS
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ManualSession
import com.calrenex.sanalmikroskopi.tpCore.coreData.apiAdapter.TPApiCallAdapter
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.localFiles.LocalFileOperator
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.localFiles.LocalFilesFragmentHolder
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.localFiles.MyFilesGenericDataSource
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.localFiles.MyLocalFilesActions
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.BaseViewModel
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.EventInterface
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.PopupParameter
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.ViewMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

class DashboardDrawerMenuViewModel : BaseViewModel(), GenericListHolder, KoinComponent, LocalFilesFragmentHolder {

    /**
     * Each source/handler pair starts null, is built on first lookup by getGenericDataSource or
     * getGenericItemActionInterface, and is reset by fragmentRemoved.
     */
    private var tutorialGDS: TutorialGDS? = null
    private var tutorialAIF: TutorialAIF? = null

    private var myLocalFilesGDS: MyFilesGenericDataSource? = null
    private var myLocalFilesAIF: MyLocalFilesActions? = null

    private var liveCasesGDS: LiveCasesGDS? = null
    private var liveCasesGLFAH: LiveCasesGLFAH? = null


    /**
     * fragmentRemoved has no branch for SHOW_MY_CASES or DATA_USAGE, so these two pairs, once
     * built, stay for the life of the view model.
     */
    private var myCasesGLFAH: ConsultationsActions? = null
    private var myCasesGDS : ConsultationGenericDataSource? = null

    private var dataUsageGDS: DataUsageGDS? = null
    private var dataUsageGLFAH: DataUsageGLFAH? = null

    private var manualSessionsGDS: ManualSessionsGDS? = null
    private var manualSessionsGLFAH: ManualSessionsGLFAH? = null




    /**
     * Event makes each click handled once by an observer. The second value's type depends on the
     * PageMode: TutorialVideo, LiveConsultation, TelepathFile, or a Pair of case id and
     * ConsultationType for SHOW_MY_CASES.
     */
    private val _itemClicked = MutableLiveData<Event<Pair<PageMode, Any>>>()
    val itemClicked: LiveData<Event<Pair<PageMode, Any>>> = _itemClicked

    private val _itemLongClicked = MutableLiveData<Event<Pair<PageMode, Any>>>()
    val itemLongClicked : LiveData<Event<Pair<PageMode,Any>>> = _itemLongClicked




    /**
     * Receives the server response after joining a manual session, wrapped so it is consumed once.
     */
    private val _manualSessionLiveData = MutableLiveData<Event<CreateManualSessionResponse>>()

    val manualSessionLiveData: LiveData<Event<CreateManualSessionResponse>> = _manualSessionLiveData

    /**
     * The key is matched against each PageMode's getGenericDataSourceKey(). The first match builds
     * and caches the source, and later calls return the same instance. An unknown key leaves
     * genericDataSource null, and the cast to the non-null return type then throws.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> getGenericDataSource(key: String): GenericDataSource<T> {
        val gdsKey = PageMode.SHOW_TUTORIALS.getGenericDataSourceKey()
        val genericDataSource = when (key) {
            gdsKey -> {
                if (this.tutorialGDS == null) this.tutorialGDS = TutorialGDS(this)
                this.tutorialGDS
            }

            PageMode.FILES_AT_DEVICE.getGenericDataSourceKey() -> {
                if (this.myLocalFilesGDS == null) this.myLocalFilesGDS = MyFilesGenericDataSource(this)
                this.myLocalFilesGDS
            }

            PageMode.MY_LIVE_CONS.getGenericDataSourceKey() -> {
                if(this.liveCasesGDS == null) this.liveCasesGDS = LiveCasesGDS(this)
                this.liveCasesGDS
            }

            PageMode.SHOW_MY_CASES.getGenericDataSourceKey() -> {
                if(this.myCasesGDS == null) this.myCasesGDS = ConsultationGenericDataSource(ConsultationType.MY_CASES , this)
                this.myCasesGDS
            }

            PageMode.SHOW_MANUAL_SESSION.getGenericDataSourceKey() -> {
                if (this.manualSessionsGDS == null) this.manualSessionsGDS = ManualSessionsGDS(this)
                this.manualSessionsGDS
            }

            PageMode.DATA_USAGE.getGenericDataSourceKey() -> {
                if (this.dataUsageGDS == null) this.dataUsageGDS = DataUsageGDS(this)
                this.dataUsageGDS
            }

            else -> null
        }
        // T is not checked at runtime, so the caller must ask with the item type that belongs to
        // that PageMode's source.
        return genericDataSource as GenericDataSource<T>
    }

    /**
     * Works like getGenericDataSource but uses getGenericActionInterfaceKey(). Each handler gets
     * this view model so that its row events call the on…Clicked methods below. An unknown key
     * also ends in a failing cast of null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> getGenericItemActionInterface(key: String): GenericItemActionInterface<T> {
        val gdsKey = PageMode.SHOW_TUTORIALS.getGenericActionInterfaceKey()
        val genericItemActionInterface = when (key) {
            gdsKey -> {
                if (this.tutorialAIF == null) this.tutorialAIF = TutorialAIF(this)
                this.tutorialAIF
            }

            PageMode.FILES_AT_DEVICE.getGenericActionInterfaceKey() -> {
                if (this.myLocalFilesAIF == null) this.myLocalFilesAIF = MyLocalFilesActions(this)
                this.myLocalFilesAIF
            }

            PageMode.MY_LIVE_CONS.getGenericActionInterfaceKey() -> {
                if(this.liveCasesGLFAH == null ) this.liveCasesGLFAH = LiveCasesGLFAH(this)
                this.liveCasesGLFAH
            }

            PageMode.SHOW_MY_CASES.getGenericActionInterfaceKey() -> {
                if(this.myCasesGLFAH == null ) this.myCasesGLFAH = ConsultationsActions(this , ConsultationType.MY_CASES)
                this.myCasesGLFAH
            }

            PageMode.SHOW_MANUAL_SESSION.getGenericActionInterfaceKey() -> {
                if (this.manualSessionsGLFAH == null) this.manualSessionsGLFAH = ManualSessionsGLFAH(this)
                this.manualSessionsGLFAH
            }
            PageMode.DATA_USAGE.getGenericActionInterfaceKey() -> {
                if (this.dataUsageGLFAH == null) this.dataUsageGLFAH = DataUsageGLFAH(this)
                this.dataUsageGLFAH
            }
            else -> null
        }
        return genericItemActionInterface as GenericItemActionInterface<T>
    }

    /**
     * Left empty: the cached sources and handlers are not dropped here, only in fragmentRemoved.
     */
    override fun genericViewModelCleared(key: String) { }

    /**
     * Clearing both members of a pair makes the next lookup for that page build fresh objects, so
     * no stale list data is reused. Modes without a branch keep their cache.
     */
    fun fragmentRemoved(pageMode: PageMode) {
        when (pageMode) {
            PageMode.SHOW_TUTORIALS         -> { tutorialAIF = null   ; tutorialGDS = null               }
            PageMode.FILES_AT_DEVICE        -> { myLocalFilesAIF = null   ; myLocalFilesGDS = null  }
            PageMode.MY_LIVE_CONS           -> { liveCasesGLFAH       = null   ; liveCasesGDS    = null }
            PageMode.SHOW_MANUAL_SESSION    -> { manualSessionsGLFAH  = null   ; manualSessionsGDS    = null }
            else -> { }
        }
    }

    /**
     * Only asks for confirmation. The file is deleted only if the user confirms the popup, which
     * runs deleteFile.
     */
    fun deleteFileRequest(telepathFile : TelepathFile) {
        viewMode.postValue(
            Pair(ViewMode.YES_NO_POPUP, PopupParameter(
                clickCallback = object : EventInterface{
                    override fun onRun() {
                        deleteFile(telepathFile)
                    }
                },
                messageResourceId = R.string.file_will_be_deleted_permanently
            ))
        )
    }

    /**
     * Posts a loading state, deletes the file on the IO dispatcher, and on success removes the
     * matching row from the device-files source before going idle.
     */
    private fun deleteFile(telepathFile: TelepathFile) {
        super.postLoadingState(R.string.deleting)
        viewModelScope.launch {
            val operationSuccess = withContext(Dispatchers.IO){
                LocalFileOperator().deleteFile(telepathFile)
            }

            if(operationSuccess) {
                // A row matches by server id only when that id is positive, or by local database
                // id unless it is -1. For example, a file with id 0 and local id 5 matches the row
                // whose local id is 5.
                val foundItem =
                    myLocalFilesGDS?.dataHolderList?.firstOrNull { genericListItem ->
                        (genericListItem.item.id == telepathFile.id && telepathFile.id > 0) ||
                            (genericListItem.item.telepathFileRealFileDbModelLocalDbId  == telepathFile.telepathFileRealFileDbModelLocalDbId &&
                            telepathFile.telepathFileRealFileDbModelLocalDbId != -1L) }
                // If no row matches, the list is left as is, but the idle state is still posted.
                foundItem?.let {
                    myLocalFilesGDS?.removeFiles(file = it)
                }
                super.postIdleState()
            }
            else {
                viewMode.postValue(
                    Pair(ViewMode.ERROR, PopupParameter(
                        messageResourceId = R.string.failed
                    ))
                )
            }
        }
    }
    /**
     * Reached only through onLiveCaseLongClicked, and it deletes nothing until the popup is
     * confirmed.
     */
    private fun deleteLiveCaseRequest(liveCase : LiveConsultation) {
        viewMode.postValue(
            Pair(ViewMode.YES_NO_POPUP, PopupParameter(
                clickCallback = object : EventInterface{
                    override fun onRun() {
                        deleteLiveCase(liveCase)
                    }
                },
                messageResourceId = R.string.live_case_will_be_deleted
            ))
        )
    }
    /**
     * Resolved through Koin on first access, then reused by each later live-case delete.
     */
    private val consultationRepository: ConsultationRepository by inject()
    private fun deleteLiveCase(liveCase: LiveConsultation) {
        super.postLoadingState(R.string.deleting)

        // The whole coroutine, including the list update, runs on the IO dispatcher, so state
        // changes here go through posting.
        viewModelScope.launch(Dispatchers.IO) {
            val genericStateData = consultationRepository.deleteLiveCaseFromServer(liveCase)
            if(genericStateData.status == GenericStateData.DataStatus.SUCCESS){
                // The cast assumes every row in the live-cases source holds a LiveConsultation.
                // foundItem may be null, and it is passed to removeFiles as it is.
                val foundItem = liveCasesGDS?.dataHolderList?.firstOrNull { (it.item as LiveConsultation).id == liveCase.id }
                liveCasesGDS?.removeFiles(file = foundItem )
                super.postIdleState()
            }
            else{
                // Shows the repository's own error message, not a resource string.
                viewMode.postValue(
                    Pair(ViewMode.ERROR, PopupParameter(message = genericStateData.errorMessage))
                )
            }
        }
    }
    /**
     * Confirmation step for long-clicks on system files. It uses the same message as
     * deleteFileRequest.
     */
    fun deleteFileOnSystemRequest(telepathFile: TelepathFile) {
        viewMode.postValue(
            Pair(ViewMode.YES_NO_POPUP, PopupParameter(
                clickCallback = object : EventInterface{
                    override fun onRun() {
                        deleteFileOnSystem(telepathFile)
                    }
                },
                messageResourceId = R.string.file_will_be_deleted_permanently
            ))
        )
    }

    /**
     * Like deleteFile, but a row matches on id alone, with no check that the id is positive and no
     * fallback to the local database id.
     */
    private fun deleteFileOnSystem(telepathFile: TelepathFile) {
        super.postLoadingState(R.string.deleting)
        viewModelScope.launch {
            val operationSuccess = withContext(Dispatchers.IO){
                LocalFileOperator().deleteFile(telepathFile)
            }

            if(operationSuccess) {
                val foundItem =
                    myLocalFilesGDS?.dataHolderList?.firstOrNull { genericListItem ->
                        genericListItem.item.id == telepathFile.id  }
                foundItem?.let {
                    myLocalFilesGDS?.removeFiles(file = it)
                }
                super.postIdleState()
            }
            else {
                viewMode.postValue(
                    Pair(ViewMode.ERROR, PopupParameter(
                        messageResourceId = R.string.failed
                    ))
                )
            }
        }
    }




    /**
     * These click handlers set the value directly, so they must be called on the main thread, as
     * LiveData.setValue requires.
     */
    fun onTutorialClicked(tutorialVideo: TutorialVideo) {
        _itemClicked.value = Event(Pair(PageMode.SHOW_TUTORIALS, tutorialVideo ))
    }
    fun onLiveCaseClicked(liveCase: LiveConsultation) {
        _itemClicked.value = Event(Pair(PageMode.MY_LIVE_CONS, liveCase ))
    }
    /**
     * A long click on a live case opens the delete confirmation instead of emitting on
     * itemLongClicked.
     */
    fun onLiveCaseLongClicked(liveCase: LiveConsultation) {
       deleteLiveCaseRequest(liveCase)
    }
    fun onSystemFileClicked(telepathFile: TelepathFile) {
        _itemClicked.value = Event(Pair(PageMode.FILES_AT_SYSTEM, telepathFile ))
    }
    fun onSystemFileLongClicked(telepathFile: TelepathFile) {
        deleteFileOnSystemRequest(telepathFile)
    }
    /**
     * Posts loading, then BUSY, and asks the server to join the session. Success emits the
     * response once on manualSessionLiveData and goes idle. Failure shows the server's error text.
     */
    fun onManualSessionClicked(manualSession: ManualSession) {
        postLoadingState()

        viewModelScope.launch {
            viewMode.postValue(Pair(ViewMode.BUSY,null))

            // TPApiCallAdapter wraps the Retrofit call into a DataHolder, so the when below covers
            // success, failure and loading instead of catching exceptions here.
            val dataHolder =TPApiCallAdapter().adapt { RetrofitTelepathClient
                .createApi(DashboardDrawerService::class.java)
                .joinToManualSession(ManualSessionRequest(manualSession.id)) }

            when(dataHolder){
                is DataHolder.Success -> {
                    _manualSessionLiveData.postValue(Event(dataHolder.data))
                    super.postIdleState()
                }
                is DataHolder.Fail -> {
                    viewMode.postValue(Pair(ViewMode.ERROR, PopupParameter(message = dataHolder.errStr)))
                }
                is DataHolder.Loading -> viewMode.postValue(Pair(ViewMode.BUSY, null))
            }
        }

    }

    /**
     * Called through LocalFilesFragmentHolder when a single file is picked on the device-files
     * page.
     */
    override fun onFileSelectedFromMyFiles(file: TelepathFile) {
        _itemClicked.value = Event(Pair(PageMode.FILES_AT_DEVICE, file))
    }

    /**
     * Selecting several files at once has no effect on this screen.
     */
    override fun onFilesSelectedFromMyFiles(files: List<TelepathFile>) { }

    /**
     * Calls cancelCase synchronously on the caller's thread. Only a false result changes state, by
     * posting the base error state.
     */
    fun consultationCancelClicked(consultationGMW: ConsultationGenericModelWrapper,consultationType: ConsultationType) {
        // A local delegate, so the repository is looked up again from Koin on each call.
        val consultationRepository by inject<ConsultationRepository>()
        val result = consultationRepository.cancelCase(caseId = consultationGMW.item.id )
        if(!result){
            postErrorState()
        }
    }

    /**
     * Same flow as cancel, but calls retryCase for the case id.
     */
    fun consultationRetryClicked(consultationGMW: ConsultationGenericModelWrapper,consultationType: ConsultationType) {
        val consultationRepository by inject<ConsultationRepository>()
        val result = consultationRepository.retryCase(caseId = consultationGMW.item.id )
        if(!result){
            postErrorState()
        }
    }

    /**
     * The payload is a Pair of the case id and the given ConsultationType, so observers must
     * unpack it for SHOW_MY_CASES.
     */
    fun consultationItemClicked(consultationGMW: ConsultationGenericModelWrapper,consultationType: ConsultationType) {
        _itemClicked.value = Event(Pair(PageMode.SHOW_MY_CASES, Pair(consultationGMW.item.id, consultationType)))
    }

}
