/*
 * Turns a data source's loading flag and result stream into state for a list screen: whether the
 * info layout shows, what text and animation it carries, and when paging may continue. Results
 * flow from genericDataSource.dataMediatorLiveData through the liveData mapping, which updates
 * currentItemsEmpty, loadMoreCanRun and the info fields before passing each value on. Subclasses
 * supply loadData, and listScrolledToEnd and queryEntered decide when it runs. searchOpened,
 * searchClosed and queryEntered keep isSearchModeEnabled in step with the data source's search
 * state.
 */
package com.sylerex.genericlistfragment.viewModel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.sylerex.eventforlivedata.Event
import com.sylerex.genericlistfragment.Config
import com.sylerex.genericlistfragment.model.GenericDataSourceCore
import com.sylerex.genericlistfragment.model.GenericStateData
import com.sylerex.genericlistfragment.model.TextType
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import kotlinx.coroutines.Job

abstract class GenericListViewModelCore<T>(
    val config: Config,
    protected val genericDataSource: GenericDataSourceCore<T>
) :
    ViewModel() {

    var isSearchModeEnabled: Boolean = false
        protected set
    protected var pageSize: Int = config.pageSize
    var nextIndex: Int = 0
    /**
     * Cleared by listScrolledToEnd after it starts a load, and set again only by a successful
     * result holding at least config.pageSize items, so one scroll to the end triggers one
     * request.
     */
    var loadMoreCanRun = true
    protected var actionButtonCanBeClicked = true
    protected var rowCanBeClicked = true
    protected var fabCanBeClicked = true
    var currentItemsEmpty = true
    var backupDataLoaded = false

    private var loadDataJob: Job? = null
    protected fun setLoadDataJob(job: Job?) { loadDataJob = job }

    val selectedItemsLiveData = MutableLiveData<ArrayList<GenericListItemWrapper<T>>>(ArrayList())

    private val _loadMoreErrorLiveData = MutableLiveData<Event<String>>()
    val loadMoreErrorLiveData: LiveData<Event<String>> get() = _loadMoreErrorLiveData

    val infoText: MutableLiveData<TextType> = MutableLiveData()
    val animationResource = MutableLiveData<Int?>(config.lottieEmptyAnimSource)
    val animationRepeat = MutableLiveData(true)
    val infoLayoutVisible = MutableLiveData(true)

    /**
     * Maps the data source's loading flag and treats null as not loading; a non-null value also
     * refreshes the info layout. Like any mapped LiveData, this runs only while it is observed.
     */
    val isLoading: LiveData<Boolean> = Transformations.map(genericDataSource.isLoading()) {
        if (it != null) {
            setInfoLayoutVisibility(it)
            it
        } else {
            false
        }
    }

    protected fun setInfoLayoutVisibility(isLoading: Boolean) {
        // The layout is visible only when nothing is loading and the list is empty; assigning
        // value directly needs the main thread.
        infoLayoutVisible.value = !isLoading && currentItemsEmpty
        // After an error the info layout keeps the error's text and animation.
        if (infoLayoutVisible.value == true && currentItemsEmpty && liveData.value?.status != GenericStateData.DataStatus.ERROR) {
            infoText.postValue(TextType.ResourceText(config.emptyStringSource))
            animationRepeat.postValue(true)
            animationResource.postValue(config.lottieEmptyAnimSource)
        }
    }

    protected fun getItemsSize(): Int {
        // Reads the last value emitted by liveData; while its mapping is running, this is still
        // the previous result.
        return liveData.value?.data?.size ?: 0
    }

    protected val searchJobs: ArrayList<Job> = arrayListOf()
    val liveData: LiveData<GenericStateData<ArrayList<GenericListItemWrapper<T>>>> =
        Transformations.map(genericDataSource.dataMediatorLiveData) {
            if (it.status === GenericStateData.DataStatus.SUCCESS) {
                it.data?.apply {
                    Log.d("bosx ", "${size}")
                    // Follows every successful result, so the empty info shows again when the
                    // list becomes empty.
                    currentItemsEmpty = size == 0

                    // Uses the current loading flag if it is known, and otherwise treats loading
                    // as finished.
                    isLoading.value?.apply {
                        setInfoLayoutVisibility(this)
                    } ?: setInfoLayoutVisibility(false)

                    // With a pageSize of 20, a list of 20 items turns load more back on, while 15
                    // items leave it off, so no further page is requested.
                    if (size >= config.pageSize) loadMoreCanRun = true

                    // Copies every option the data source holds into config.uuidOptions,
                    // overwriting entries that have the same key.
                    genericDataSource.uuidOptions.keys.forEach { uuID ->
                        genericDataSource.uuidOptions[uuID]?.apply {
                            config.uuidOptions[uuID] = this
                        }
                    }
                }
            }
            if (it.status === GenericStateData.DataStatus.ERROR) {
                animationRepeat.postValue(false)

                when (it.errorType) {
                    GenericStateData.ErrorType.ERROR ->
                        animationResource.postValue(config.lottieErrorAnimSource)
                    GenericStateData.ErrorType.INFO ->
                        animationResource.postValue(config.lottieInfoAnimSource)
                    GenericStateData.ErrorType.WARNING ->
                        animationResource.postValue(config.lottieWarningAnimSource)
                }

                // Text priority is a non-empty errorMessage first, then errorMessageResId, then
                // config.errorStringSource.
                it.errorMessage.takeIf { stringMessage ->
                    !stringMessage.isNullOrEmpty()
                }?.apply {
                    infoText.postValue(TextType.StringText(this))
                } ?: it.errorMessageResId?.apply {
                    infoText.postValue(TextType.ResourceText(this))
                } ?: infoText.postValue(TextType.ResourceText(config.errorStringSource))


                //if it is not empty and error occured than show load more error
                if (getItemsSize() > 0) {
                    // When items were already shown, the error is also sent as a one-shot event
                    // for a load-more message.
                    _loadMoreErrorLiveData.postValue(Event(it.errorMessage ?: ""))
                }

            }
            it
        }

    init {
        // Starts each new ViewModel with an empty, idle data source and no backup data.
        genericDataSource.clearDataAndSetIdle()
        genericDataSource.clearBackupData()
    }

    /**
     * Cancels every job already in searchJobs and then keeps the new one, so only the latest
     * search keeps running.
     */
    protected fun arrangeSearchJobs(job: Job) {
        try {
            var previousJob: Job
            for (i in searchJobs) {
                previousJob = i
                previousJob.cancel()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        searchJobs.add(job)
    }

    override fun onCleared() {
        super.onCleared()
        searchJobs.forEach {
            try {
                it.cancel()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun clearData() {
        genericDataSource.clearDataAndPostIdle()
    }

    fun listScrolledToEnd() {
        // Needs loaded items, so an empty list never triggers paging; the flag is cleared right
        // after the call, so later scroll events wait for the next full page.
        if (loadMoreCanRun && genericDataSource.dataHolderList.size > 0) {
            loadData()
            loadMoreCanRun = false
        }
    }

    fun searchOpened() {
        isSearchModeEnabled = true
        genericDataSource.searchOpened()
    }

    fun searchClosed() {
        isSearchModeEnabled = false
        genericDataSource.searchClosed()
    }

    var lastQuery = ""

    abstract fun loadData()

    fun queryEntered(query: String) {
        isSearchModeEnabled = true

        // A blank query restores the backup list once, and backupDataLoaded blocks repeat restores
        // until a new search clears it.
        if (query.isBlank()) {
            lastQuery = ""
            if (!backupDataLoaded) {
                genericDataSource.loadBackupDataToList()
                backupDataLoaded = true
            }
        }

        // A new non-blank query discards the current results and restarts paging from a nextIndex
        // of 0 before loading.
        if (query != lastQuery && !query.isBlank()) {

            backupDataLoaded = false
            genericDataSource.clearDataAndPostIdle()
            lastQuery = query
            nextIndex = 0
            loadData()

        }
    }

}
