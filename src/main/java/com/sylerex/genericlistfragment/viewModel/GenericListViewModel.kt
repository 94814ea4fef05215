/*
 * Loads paged list data through a data source that a GenericListHolder supplies by key, and
 * forwards row and button events to an action handler that the holder supplies by a second key.
 * loadData picks the coroutine scope from config.scopeType, starts the page request, and passes
 * the resulting Job to search-job or load-job tracking in the core class. The click handlers share
 * the rowCanBeClicked and actionButtonCanBeClicked flags to ignore repeated taps for a set time.
 * onCleared cancels the tracked jobs and then notifies the holder.
 */
package com.sylerex.genericlistfragment.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.sylerex.genericlistfragment.Config
import com.sylerex.genericlistfragment.ScopeType
import com.sylerex.genericlistfragment.model.GenericDataSourceCore
import com.sylerex.genericlistfragment.view.GenericItemActionInterface
import com.sylerex.genericlistfragment.view.GenericListHolder
import com.sylerex.genericlistfragment.view.GenericListItemWrapper

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The holder's results are cast to concrete types, so construction fails if the holder returns an
 * object of another type for either key.
 */
class GenericListViewModel<T>(
    config: Config,
    private val genericListHolder: GenericListHolder,
    private val genericDataSourceKey: String,
    genericViewActionKey: String
) :
    GenericListViewModelCore<T>(
        config,
        genericListHolder.getGenericDataSource<T>(genericDataSourceKey) as GenericDataSourceCore<T>
    ), GenericItemActionInterface<T> {

    /**
     * The handler is resolved once here, and every event override below delegates to it.
     */
    var viewActionHandlerGeneric =
        genericListHolder.getGenericItemActionInterface<T>(genericViewActionKey) as GenericItemActionInterface<T>
    /**
     * Jobs are collected here only in INDEPENDENT scope with cancelIndependentJobs set, and are
     * cancelled in onCleared.
     */
    private val independentJobs = arrayListOf<Job>()

    override fun loadData() {
        // The index advances before the request is launched, so if nextIndex is 0, the first call
        // asks for page 1.
        nextIndex += 1

        when (config.scopeType) {
            ScopeType.GENERIC_LIST_FRAGMENT_VM -> {
                // Launching in this ViewModel's scope ties the load to this list's lifetime.
                val loadJob = viewModelScope.launch(config.dispatcher) {
                    genericDataSource.getDataCore(pageSize, nextIndex, isSearchModeEnabled, lastQuery, config.searchInLocal)
                }

                if (isSearchModeEnabled) {
                    arrangeSearchJobs(loadJob)
                }else {
                    setLoadDataJob(loadJob)
                }
            }
            ScopeType.PARENT_VM -> {
                // This branch requires the holder to be a ViewModel, and the job then runs in the
                // parent's scope rather than this one.
                val loadJob = (genericListHolder as ViewModel).viewModelScope.launch(config.dispatcher) {
                    genericDataSource.getDataCore(pageSize, nextIndex, isSearchModeEnabled, lastQuery, config.searchInLocal)
                }

                if (isSearchModeEnabled) {
                    arrangeSearchJobs(loadJob)
                }else {
                    setLoadDataJob(loadJob)
                }
            }
            ScopeType.INDEPENDENT -> {
                // The data source launches the work itself and may return null, in which case no
                // job is tracked.
                val loadJob = genericDataSource.getDataIndependentScope(
                    pageSize,
                    nextIndex,
                    isSearchModeEnabled,
                    lastQuery
                )

                loadJob?.let {
                    if (isSearchModeEnabled) {
                        arrangeSearchJobs(loadJob)
                    }else {
                        // With this flag set, the job goes into the local list instead of to
                        // setLoadDataJob.
                        if (config.cancelIndependentJobs) {
                            independentJobs.add(loadJob)
                        }else {
                            setLoadDataJob(loadJob)
                        }
                    }
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()


        // Only jobs gathered in the independent list are cancelled here, and only when the flag
        // that filled the list is set.
        if(config.cancelIndependentJobs)
        {
            try {
                independentJobs.forEach {job ->
                    job.cancel()
                }
            }catch (e: Exception)
            {
                e.printStackTrace()
            }
        }

        // Search jobs are cancelled whatever the scope type.
        searchJobs.forEach { job ->
            try {
                job.cancel()
            }catch (e: Exception)
            {
                e.printStackTrace()
            }
        }

        // The holder is told last, after this ViewModel's own jobs have been cancelled.
        genericListHolder.genericViewModelCleared(genericDataSourceKey)
    }


    override fun itemClicked(position: Int, item: GenericListItemWrapper<T>) {

        // When blocking is enabled, taps are ignored until clickBlockDurationInMs passes, for
        // example 500 ms. The reset coroutine runs in viewModelScope, so it is cancelled if this
        // ViewModel is cleared.
        if (rowCanBeClicked) {
            viewActionHandlerGeneric.itemClicked(position, item)
            // The item is marked unselected after the handler has received it.
            item.isSelected = false

            if (config.rowClickBlockEnabled) {
                rowCanBeClicked = false
                viewModelScope.launch {
                    delay(config.clickBlockDurationInMs)
                    rowCanBeClicked = true
                }
            }
        }
    }

    override fun itemLongPressed(position: Int, item: GenericListItemWrapper<T>) {
        viewActionHandlerGeneric.itemLongPressed(position, item)
    }

    override fun optionsButtonClicked(position: Int, item: GenericListItemWrapper<T>) {
        if (actionButtonCanBeClicked) {
            viewActionHandlerGeneric.optionsButtonClicked(position, item)

            if (config.actionButtonClickBlockEnabled) {
                actionButtonCanBeClicked = false
                viewModelScope.launch {
                    delay(config.clickBlockDurationInMs)
                    actionButtonCanBeClicked = true
                }
            }
        }
    }

    override fun cancelProgressButtonClicked(position: Int, item: GenericListItemWrapper<T>) {
        // Progress is reset and the data reposted before the handler is notified, so the handler
        // sees the updated state.
        item.progress = 0
        genericDataSource.updateDataAndPostSuccess()
        viewActionHandlerGeneric.cancelProgressButtonClicked(position, item)
    }

    override fun retryProgressButtonClicked(position: Int, item: GenericListItemWrapper<T>) {
        viewActionHandlerGeneric.retryProgressButtonClicked(position, item)
    }

    override fun startProgressButtonClicked(position: Int, item: GenericListItemWrapper<T>) {
        viewActionHandlerGeneric.startProgressButtonClicked(position, item)
    }

    override fun multipleItemsSelected(items: List<GenericListItemWrapper<T>>) {
        viewActionHandlerGeneric.multipleItemsSelected(items)
    }

    /**
     * Only wrappers currently marked selected are passed on, which gives an empty list when none
     * are selected.
     */
    fun fabClicked() {

        multipleItemsSelected(
            items = genericDataSource.dataHolderList.filter {
                it.isSelected
            }
        )
    }
}
