/*
 * Fetches one page per loadData call by running the data source's getDataCore in viewModelScope on
 * config.dispatcher, passing the current page, search mode and query.
 */
package com.sylerex.genericlistfragment.viewModel

import androidx.lifecycle.viewModelScope
import com.sylerex.genericlistfragment.Config
import com.sylerex.genericlistfragment.model.SimpleGenericDataSource
import kotlinx.coroutines.launch

class SimpleGenericListFragmentViewModel<T>(
    genericDataSource: SimpleGenericDataSource<T>,
    config: Config
) :
    GenericListViewModelCore<T>(config, genericDataSource) {

    override fun loadData() {

        // Incremented before the request, so after a reset to 0 the first call asks for page 1.
        nextIndex += 1

        val job = viewModelScope.launch(config.dispatcher) {
            genericDataSource.getDataCore(
                pageSize, nextIndex, isSearchModeEnabled, lastQuery, config.searchInLocal
            )
        }

        if (isSearchModeEnabled) {
            arrangeSearchJobs(job)
        } else {
            setLoadDataJob(job)
        }

    }

}
