/*
 * Loads the live-case list in one request and hands it to the generic list's data holder, raising
 * the loading flag before the call and clearing it afterwards. getData does not read its paging or
 * search arguments, so every call fetches the full list. The API call is wrapped by
 * TPApiCallAdapter into a DataHolder result, and the branch taken decides whether rows are added
 * or an error is posted.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.live

import androidx.lifecycle.ViewModel
import com.sylerex.dataholder.DataHolder
import com.sylerex.genericlistfragment.model.GenericDataSource
import com.calrenex.sanalmikroskopi.consultation.domain.pastlivecasesdomain.LiveConsultationGenericItemWrapper
import com.calrenex.sanalmikroskopi.consultation.domain.pastlivecasesdomain.model.LiveConsultation
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.data.DashboardDrawerService
import com.calrenex.sanalmikroskopi.tpCore.coreData.apiAdapter.TPApiCallAdapter
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient

class LiveCasesGDS(viewModel: ViewModel) : GenericDataSource<LiveConsultation>(viewModel) {


    override suspend fun getData(pageSize: Int, pageIndex: Int, isSearching: Boolean, query: String?) {

        isLoading().postValue(true)

        val apiAdapter = TPApiCallAdapter()

        // A Success maps each consultation into a LiveConsultationGenericItemWrapper and appends
        // the results to dataHolderList; a null data payload adds nothing.
        when (val response = apiAdapter.adapt { RetrofitTelepathClient.createApi(DashboardDrawerService::class.java).getLiveCases() }) {
            is DataHolder.Success -> {
                (response as? DataHolder.Success)?.data?.map { LiveConsultationGenericItemWrapper(it) }
                        ?.let { dataHolderList.addAll(it) }

                // Only reached on Success, after the new rows are in dataHolderList.
                updateDataAndPostSuccess()
            }

            is DataHolder.Fail ->
                dataMediatorLiveData.postError(response.errStr)


            is DataHolder.Loading ->
                isLoading().postValue(true)

        }


        // Runs after every branch, so the true posted in the Loading branch is immediately
        // replaced by false.
        isLoading().postValue(false)

    }


}
