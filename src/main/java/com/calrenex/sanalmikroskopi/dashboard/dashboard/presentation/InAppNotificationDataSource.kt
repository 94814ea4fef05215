/*
 * Builds the in-app notification list from two consultation queries and from live case
 * notifications. Each page fetches new and replied cases at the same time, appends them to the
 * shared dataHolderList, grays entries already clicked, drops repeated ids and then reports the
 * result to both the view model and the list observers. Live notifications arriving through the
 * repository move their case to the top of that same list.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation

import androidx.lifecycle.viewModelScope
import com.sylerex.genericlistfragment.model.GenericDataSource
import com.sylerex.genericlistfragment.model.GenericStateData
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.consultation.ConsultationRepository
import com.calrenex.sanalmikroskopi.consultation.ConsultationType
import com.calrenex.sanalmikroskopi.consultation.model.Consultation
import com.calrenex.sanalmikroskopi.consultation.model.ConsultationGenericModelWrapper
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class InAppNotificationDataSource(val dashboardViewModel: DashboardViewModel) :
    GenericDataSource<Consultation>(dashboardViewModel), KoinComponent {

    /**
     * Injected by Koin and first read in init, so it is resolved while the object is being
     * constructed.
     */
    private val consultationRepository: ConsultationRepository by inject()

    companion object {
        val KEY = "InAppNotificationDataSourceX"
    }

    init {
        // Only SUCCESS states with data are handled. An entry with the same id is removed before
        // the new one is inserted at index 0, so a repeated notification moves to the top instead
        // of appearing twice. For example, ids [5, 7] plus a notification for 7 give [7, 5].
        dataMediatorLiveData.addSource(consultationRepository.notificationCaseCameLiveData) { genericStateData ->
            if (genericStateData.status == GenericStateData.DataStatus.SUCCESS) {
                genericStateData.data?.let { item ->
                    dataHolderList.removeAll { (it.item as Consultation).id == (item.item as Consultation).id }
                    dataHolderList.add(0, item)
                    dashboardViewModel.onInAppNotificationsFetched(dataHolderList.map { genericListItemWrapper -> genericListItemWrapper.item as Consultation })
                    updateDataAndPostSuccess()
                }
            }
        }
    }

    override fun getDataIndependentScope(
        pageSize: Int,
        pageIndex: Int,
        isSearching: Boolean,
        query: String?
    ): Job? {
        // The launched coroutine is not returned, so it is cancelled only together with
        // viewModelScope.
        dashboardViewModel.viewModelScope.launch {
            isLoading().postValue(true)
            // Page 1 starts from an empty list. Later pages append to the entries already held.
            if (pageIndex == 1) dataHolderList.clear()

            // Both requests start before either is awaited, so they run concurrently. The results
            // are then awaited in a fixed order.
            val forNewConsultationsDeferred = async {
                consultationRepository.getCasesDeferred(
                    caseType = ConsultationType.RECEIVED_NEW,
                    pageSize,
                    pageIndex
                )
            }
            val forRepliedConsultationsDeferred = async {
                consultationRepository.getCasesDeferred(
                    caseType = ConsultationType.REPLIED,
                    pageSize,
                    pageIndex
                )
            }

            val forNewConsultationsResult = forNewConsultationsDeferred.await()
            val forRepliedConsultationsResult = forRepliedConsultationsDeferred.await()

            // An error does not end the run. A query that succeeded is still added below, and
            // success is posted at the end.
            if (forNewConsultationsResult.status == GenericStateData.DataStatus.ERROR ||
                forRepliedConsultationsResult.status == GenericStateData.DataStatus.ERROR
            ) {
                // One error is set: the one from new cases, else the one from replied cases, else
                // a generic error. It is set, not posted, so observers see it before the success
                // posted below would replace a pending post.
                forNewConsultationsResult.error?.let {
                    dataMediatorLiveData.setError(error = it)
                } ?: forRepliedConsultationsResult.error?.let {
                    dataMediatorLiveData.setError(error = it)
                } ?: dataMediatorLiveData.setError()
                isLoading().postValue(false)
            }

            // New cases are added before replied ones. When a consultation appears in both, the
            // de-duplication below keeps the new-case entry.
            if (forNewConsultationsResult.status == GenericStateData.DataStatus.SUCCESS) {
                forNewConsultationsResult.data?.let { items ->
                    dataHolderList.addAll(items)
                }
            }

            if (forRepliedConsultationsResult.status == GenericStateData.DataStatus.SUCCESS) {
                forRepliedConsultationsResult.data?.let { items ->
                    items.forEach {
                        (it as ConsultationGenericModelWrapper).consultationType =
                            ConsultationType.REPLIED
                    }
                    dataHolderList.addAll(items)
                }
            }

            // Entries kept from earlier pages are included, so their grayed state is refreshed on
            // every fetch.
            dataHolderList.forEach {
                val id = (it.item as Consultation).id
                it.isGrayed = dashboardViewModel.isItemClickedBefore(id)
            }

            // Keep only the first entry for each consultation id
            val idSet = HashSet<Int>()
            val newArrayList = ArrayList<GenericListItemWrapper<Consultation>>()
            dataHolderList.forEach {
                if (idSet.add((it.item as Consultation).id)) newArrayList.add(it)
            }

            // The filtered list is copied into a fresh ArrayList that replaces the shared list.
            dataHolderList = ArrayList(newArrayList)

            // The view model receives the unwrapped consultations in the final order of the list.
            dashboardViewModel.onInAppNotificationsFetched(dataHolderList.map {
                it.item as Consultation
            })
            updateDataAndPostSuccess()
            isLoading().postValue(false)
        }
        return null
    }

    /**
     * Left empty because loading is done in getDataIndependentScope.
     */
    override suspend fun getData(pageSize: Int, pageIndex: Int, isSearching: Boolean, query: String?) {
    }
}
