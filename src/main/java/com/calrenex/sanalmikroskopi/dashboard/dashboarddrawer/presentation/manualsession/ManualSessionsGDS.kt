/*
 * Loads manual sessions from the drawer API in one request and wraps each one as a list item. It
 * reports loading, success or error through the generic list's live data.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.manualsession

import androidx.lifecycle.ViewModel
import com.sylerex.dataholder.DataHolder
import com.sylerex.genericlistfragment.model.GenericDataSource
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.data.DashboardDrawerService
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.manualsession.ManualSessionGMW
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ManualSession
import com.calrenex.sanalmikroskopi.tpCore.coreData.apiAdapter.TPApiCallAdapter
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient

class ManualSessionsGDS(viewModel: ViewModel) : GenericDataSource<ManualSession>(viewModel) {
    override suspend fun getData(
        pageSize: Int,
        pageIndex: Int,
        isSearching: Boolean,
        query: String?
    ) {
        // Raised before the request, so the list shows progress while the request runs.
        isLoading().postValue(true)

        val holder = TPApiCallAdapter()
            .adapt {
                RetrofitTelepathClient.createApi(DashboardDrawerService::class.java).getManualSessions()
            }
        when (holder) {
            is DataHolder.Success -> {
                // addAll appends, so wrappers already in dataHolderList stay ahead of the new ones
                // when success is posted.
                dataHolderList.addAll(holder.data.map { manualSession ->
                    ManualSessionGMW(manualSession)
                })
                updateDataAndPostSuccess()
            }

            is DataHolder.Fail -> {
                // Only the error text is posted, and dataHolderList is left unchanged.
                dataMediatorLiveData.postError(holder.errStr)
            }

            is DataHolder.Loading -> {
                isLoading().postValue(true)
            }
        }

        // Runs after every branch, so the flag ends false even when the holder was Loading.
        isLoading().postValue(false)
    }
}
