/*
 * Fetches tutorial videos from the server and feeds them to the generic list. getData raises the
 * loading flag and runs the Retrofit request through TPApiCallAdapter, which returns a DataHolder.
 * It then branches on the DataHolder's type: on success it wraps each video and publishes the
 * list, and on failure it posts the error text.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.tutorial

import androidx.lifecycle.ViewModel

import com.sylerex.dataholder.DataHolder
import com.sylerex.genericlistfragment.model.GenericDataSource
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.data.DashboardDrawerService
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.tutorial.TutorialGMW
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.tutorial.TutorialVideo
import com.calrenex.sanalmikroskopi.tpCore.coreData.apiAdapter.TPApiCallAdapter
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient

class TutorialGDS(viewModel: ViewModel) : GenericDataSource<TutorialVideo>(viewModel) {

    override suspend fun getData(pageSize: Int, pageIndex: Int, isSearching: Boolean, query: String?) {
        isLoading().postValue(true)
        val adapter = TPApiCallAdapter()
        val response = adapter.adapt {
            RetrofitTelepathClient.createApi(DashboardDrawerService::class.java).getTutorialVideos()
        }
        when (response) {
            is DataHolder.Success -> {
                // Appends instead of replacing, so any entries already in dataHolderList stay in
                // front of the new TutorialGMW wrappers.
                dataHolderList.addAll(response.data.map {
                    TutorialGMW(it)
                })
                updateDataAndPostSuccess()
            }
            is DataHolder.Fail -> {
                dataMediatorLiveData.postError(response.errStr)
            }
            is DataHolder.Loading -> {
                isLoading().postValue(true)
            }
        }
        // Runs after every branch, including Loading, so the flag always ends up false once the
        // request has returned.
        isLoading().postValue(false)
    }
}
