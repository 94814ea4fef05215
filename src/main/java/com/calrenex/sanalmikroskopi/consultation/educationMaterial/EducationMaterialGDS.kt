/*
 * Feeds the education-material list by combining folder content from EducationMaterialRepository
 * with local cases observed from ConsultationRepository. getData clears the shared dataHolderList,
 * fetches either the root or the current folder, and merges the server rows. The source added in
 * init merges local rows for the current folder whenever they change. Both paths go through
 * mergeData, which uses the actives list to remember which rows came from the local side, so they
 * can be swapped out on the next update.
 */
package com.calrenex.sanalmikroskopi.consultation.educationMaterial

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sylerex.genericlistfragment.model.GenericDataSource
import com.sylerex.genericlistfragment.model.GenericStateData
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.ConsultationRepository
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.EducationMaterialRepository
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.EducationListModel
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.EducationMaterial
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.EducationMaterialListingGMW
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.LogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class EducationMaterialGDS(
    viewModel: ViewModel,
    private val educationMaterialRepository: EducationMaterialRepository
) :
    GenericDataSource<EducationListModel>(viewModel), KoinComponent {

    private val consultationRepository: ConsultationRepository by inject()
    /**
     * Holds the rows last inserted from the local source, so the next local update removes exactly
     * those rows before it adds the new set.
     */
    private val actives = arrayListOf<GenericListItemWrapper<EducationListModel>>()
    /**
     * Copied from the last getData call; it decides whether local updates are filtered by the
     * query or inserted as they are.
     */
    private var isSearching = false
    /**
     * The folder whose content is loaded and whose local materials are shown. Local cases are
     * matched by folder id, so a material without a folder never matches.
     */
    var currentFolderId = -1

    init {
        // Mirrors local education materials of the current folder into the list
        dataMediatorLiveData.addSource(consultationRepository.localCasesMutableLiveData) {
            val viewModel = glfHolderViewModel as EducationMaterialsViewModel
            // Local materials are only mirrored inside a folder; updates that arrive in the root
            // folder are ignored.
            if (viewModel.isInRootFolder()) return@addSource
            if (it.status == GenericStateData.DataStatus.SUCCESS) {
                val localCases = it.data ?: return@addSource
                val filteredEducationMaterialArrayListWithGMW = ArrayList(localCases.filter { case ->
                    val caseObj = case.item
                    caseObj is EducationMaterial && caseObj.folder?.id == currentFolderId
                }.map { filtered ->
                    val caseObj = filtered.item as EducationMaterial
                    val educationMaterialSimple = EducationListModel.EducationMaterialSimple(
                        caseObj.id,
                        caseObj.title,
                        caseObj.sender
                    )
                    // The list wrapper takes over the local entry's state and progress, so the row
                    // shows what the local case reports.
                    val caseGMW = EducationMaterialListingGMW(educationMaterialSimple).apply {
                        state = filtered.state
                        progress = filtered.progress
                    }
                    caseGMW
                })
                mergeData(filteredEducationMaterialArrayListWithGMW, true)
            }
        }
    }

    fun closeScope() {
    }

    override suspend fun getData(
        pageSize: Int,
        pageIndex: Int,
        isSearching: Boolean,
        query: String?
    ) {
        // Each load starts from an empty list, so rows from the previously shown folder are
        // discarded.
        dataHolderList.clear()
        consultationRepository.updateActiveCasesValue()
        this.isSearching = isSearching
        isLoading().postValue(true)
        val data = (glfHolderViewModel as EducationMaterialsViewModel).run {
            if (!this.isInRootFolder()) {
                educationMaterialRepository.getEducationMaterialFolderContent(currentFolderId)
            } else {
                educationMaterialRepository.getEducationMaterialRootFolderContent()
            }
        }
        if (data.status == GenericStateData.DataStatus.SUCCESS) {
            data.data?.let { mergeData(it, false) }
        } else {
            // Posts the repository's error when there is one, otherwise the generic error string
            // resource.
            data.error?.let { dataMediatorLiveData.postError(null, null, it) }
                ?: dataMediatorLiveData.postError(null, R.string.error)
        }
    }

    private fun mergeData(items: ArrayList<EducationMaterialListingGMW>, isActiveCases: Boolean) {
        if (isActiveCases) {
            dataHolderList.removeAll(actives)
            LogHelper.d("Activex", "coming: ${items.size}")
            LogHelper.d("Activex", "actives: ${actives.size}")
            actives.clear()
            actives.addAll(items)
            val replacedItems = arrayListOf<GenericListItemWrapper<EducationListModel>>()
            // Collects every existing row whose id matches an incoming local item. For example, if
            // the server listed id 7 and a local item with id 7 arrives, the server row is removed
            // and the local row replaces it at the top.
            items.forEach { comingItem ->
                if (comingItem.item is EducationListModel.EducationMaterialSimple) {
                    dataHolderList.forEach { pastItem ->
                        if (pastItem.item is EducationListModel.EducationMaterialSimple && (comingItem.item as EducationListModel.EducationMaterialSimple).id == (pastItem.item as EducationListModel.EducationMaterialSimple).id) {
                            replacedItems.add(pastItem)
                        }
                    }
                }
            }
            dataHolderList.removeAll(replacedItems)
            if (isSearching) {
                filterCasesAndPost(items)
            } else {
                // Inserting at index 0 puts local rows above the server rows and keeps their
                // incoming order.
                dataHolderList.addAll(0, items)
                updateDataAndPostSuccess()
            }
        } else {
            // The repository splits the active cases whose ids match the server rows into two
            // groups. The first group is dropped from the repository's actives. The second group
            // is removed from the visible list before the server rows are appended.
            val successfulAndNotSuccessfulActiveCases =
                consultationRepository.getSuccessfulAndNotSuccessfulActiveCasesWithMatchingIds(items.filter {
                    it.item is EducationListModel.EducationMaterialSimple
                }.map { (it.item as EducationListModel.EducationMaterialSimple).id })
            consultationRepository.removeCasesFromActives(successfulAndNotSuccessfulActiveCases.first)
            dataHolderList.removeAll(successfulAndNotSuccessfulActiveCases.second as ArrayList<out GenericListItemWrapper<EducationListModel>>)
            dataHolderList.addAll(items)
            // Loading is cleared only on this path, after server data has been merged.
            isLoading().postValue(false)
            updateDataAndPostSuccess()
        }
    }

    private fun filterCasesAndPost(items: List<GenericListItemWrapper<EducationListModel>>) {
        // Filtering runs on the main dispatcher in the holder view model's scope, so it is tied to
        // that view model's lifetime.
        glfHolderViewModel.viewModelScope.launch(Dispatchers.Main) {
            val successCases =
                arrayListOf<GenericListItemWrapper<EducationListModel>>()
            val errorCases =
                arrayListOf<GenericListItemWrapper<EducationListModel>>()
            val otherCases =
                arrayListOf<GenericListItemWrapper<EducationListModel>>()
            items.forEach {
                val eduMatModel =
                    it.item as EducationListModel.EducationMaterialSimple
                // Only rows whose title contains lastQuery are kept, and the match is
                // case-sensitive; a null title is excluded. Each match is inserted at index 0, so
                // the order flips: matching items A, B end up as B, A at the top.
                if (eduMatModel.title?.contains(lastQuery) == true) dataHolderList.add(
                    0,
                    it
                )
            }
            dataHolderList.addAll(successCases)
            dataHolderList.addAll(errorCases)
            dataHolderList.addAll(otherCases)
            updateDataAndPostSuccess()
        }
    }
}
