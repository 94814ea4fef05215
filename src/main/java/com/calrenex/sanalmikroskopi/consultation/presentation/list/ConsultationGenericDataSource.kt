/*
 * Feeds a generic paged list of consultations from two sources: pages fetched from the repository
 * in getData, and the repository's live list of local active cases, which is observed through
 * dataMediatorLiveData. Both sources pass through mergeData, which keeps the inherited
 * dataHolderList consistent. Active cases go to the top of the list, and fetched pages are
 * appended after entries the repository reports as matching are removed. The isSearching flag, set
 * by the latest getData call, decides whether incoming active cases are ranked against lastQuery
 * or simply prepended.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sylerex.genericlistfragment.model.GenericDataSource
import com.sylerex.genericlistfragment.model.GenericStateData
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.consultation.ConsultationRepository
import com.calrenex.sanalmikroskopi.consultation.ConsultationType
import com.calrenex.sanalmikroskopi.consultation.model.Consultation
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.LogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class ConsultationGenericDataSource(
    private val consultationType: ConsultationType,
    viewModel: ViewModel
) : GenericDataSource<Consultation>(viewModel),
    KoinComponent {
    /**
     * Written only by getData, so a live active-case update uses the search mode of the most
     * recent fetch.
     */
    private var isSearching = false
    private val consultationRepository: ConsultationRepository by inject()
    /**
     * Holds the active cases last inserted into dataHolderList, so the next batch replaces them
     * instead of stacking a second copy.
     */
    private val actives = arrayListOf<GenericListItemWrapper<Consultation>>()

    companion object {
        const val KEY = "ReceivedConsultationGenericDataSourceX"
    }

    init {
        //merge every update of the local active cases into the list

        dataMediatorLiveData.addSource(consultationRepository.localCasesMutableLiveData) {
            // The second argument routes these emissions down the active-case branch of mergeData.
            mergeData(it, true)
        }
    }

    /**
     * Both branches run only on SUCCESS; other statuses are forwarded without touching the list.
     */
    private fun mergeData(
        items: GenericStateData<ArrayList<GenericListItemWrapper<Consultation>>>,
        isActiveCases: Boolean
    ) {
        if (items.status == GenericStateData.DataStatus.SUCCESS) {

            if (isActiveCases) {
                items.data?.let { data ->
                    val list = arrayListOf<GenericListItemWrapper<Consultation>>()
                    dataHolderList.removeAll(actives)
                    LogHelper.d("Activex", "coming: ${data.size}")
                    LogHelper.d("Activex", "actives: ${actives.size}")
                    actives.clear()
                    actives.addAll(data)
                    // Removes, by id, earlier entries for the same case so it never shows twice.
                    // For example, holder [X, Y] and incoming [Y', Z] collect [Y], leaving [X],
                    // which then becomes [Y', Z, X].
                    data.forEach { consultation ->
                        dataHolderList.forEach { holderItem ->
                            if (holderItem.item.id == consultation.item.id) {
                                list.add(holderItem)
                            }
                        }
                    }

                    //remove holder items that have the same id as an incoming active case
                    dataHolderList.removeAll(list)

                    // While searching, only incoming cases that match lastQuery are re-added, so
                    // non-matching active cases drop out of the list.
                    if (isSearching) {
                        filterCasesAndPost(data)
                    } else {
                        dataHolderList.addAll(0, data)
                        updateDataAndPostSuccess()
                    }
                }

            } else {
                // Asks the repository which local active cases share ids with this page. The first
                // group is dropped from the repository's actives, and the second is removed here
                // before the page is appended at the end.
                var newData = items.data
                newData?.let { apiDatas ->
                    val wantedIds =
                        apiDatas.mapTo(ArrayList(apiDatas.size)) { it.item.id }
                    val successfulCases =
                        consultationRepository.getSuccessfulAndNotSuccessfulActiveCasesWithMatchingIds(
                            wantedIds
                        )

                    //remove the matching successful cases from actives
                    consultationRepository.removeCasesFromActives(successfulCases.first)
                    //remove cases if existing from holder datas
                    dataHolderList.removeAll(successfulCases.second)
                    dataHolderList.addAll(apiDatas)
                }

                //post new data

                updateDataAndPostSuccess()
            }

        } else {
            // Loading and error states pass through as they are, and the current list is left
            // unchanged.
            dataMediatorLiveData.postAsIs(items)
        }
    }


    private fun filterCasesAndPost(items: List<GenericListItemWrapper<Consultation>>) {
        // The coroutine runs on Main in the holder view model's scope, so the list is posted after
        // mergeData has already returned.
        glfHolderViewModel.viewModelScope.launch(Dispatchers.Main) {
            items.apply {
                val casesOfCasePeople = arrayListOf<GenericListItemWrapper<Consultation>>()
                val demographicsArrayList = arrayListOf<GenericListItemWrapper<Consultation>>()
                val localizationArrayList = arrayListOf<GenericListItemWrapper<Consultation>>()
                // Each item lands in at most one place, and items matching nothing are not
                // re-added. People matches are each inserted at index 0, so a later match ends up
                // above an earlier one.
                forEach { itemWrapper ->
                    if (itemWrapper.item.getPeopleOfCaseCommaSeperated().contains(lastQuery)) {
                        //add to top
                        dataHolderList.add(0, itemWrapper)
                        // Skips only the remaining checks for this item.
                        return@forEach
                    }

                    itemWrapper.item.caseInfo?.let {
                        it.caseId?.let { caseId ->
                            if (caseId.contains(lastQuery)) {
                                casesOfCasePeople.add(itemWrapper)
                                return@forEach
                            }
                        }

                        it.demography?.let { demography ->
                            if (demography.contains(lastQuery)) {
                                demographicsArrayList.add(itemWrapper)
                                return@forEach
                            }
                        }

                        // Localization is checked only when caseInfo is present, and it is not
                        // guarded for null the way caseId and demography are.
                        it.localization.let { localization ->
                            if (localization.contains(lastQuery)) localizationArrayList.add(
                                itemWrapper
                            )
                        }
                    }
                }

                //append matches by case id, then by demography, then by localization
                dataHolderList.addAll(casesOfCasePeople)
                dataHolderList.addAll(demographicsArrayList)
                dataHolderList.addAll(localizationArrayList)

                updateDataAndPostSuccess()
            }
        }

    }

    /**
     * Stores the search flag before fetching, so an active-case update that arrives mid-fetch
     * already filters by the new mode.
     */
    override suspend fun getData(
        pageSize: Int, pageIndex: Int, isSearching: Boolean,
        query: String?
    ) {
        this.isSearching = isSearching
        isLoading().postValue(true)

        val itemsResult =
            consultationRepository.getCases(consultationType, pageSize, pageIndex, isSearching, query ?: "")
        mergeData(itemsResult, false)
        // Loading is cleared after mergeData. In search mode the filtered list may still be posted
        // later by the launched coroutine.
        isLoading().postValue(false)
    }
}
