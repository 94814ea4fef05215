/*
 * Builds a case's file list by merging two live sources into the shared dataHolderList. The
 * sources are local case files from the repository and remote files from the case detail view
 * model. Local files for the current case are kept at the top, and remote files are appended after
 * them. The actives and remotes lists record which entries came from each source, so the next
 * emission can replace them. Each merge posts the combined list and clears the loading flag.
 * getData only re-posts what is already held.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.detailfiles

import androidx.lifecycle.ViewModel
import com.sylerex.genericlistfragment.model.GenericDataSource
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.consultation.ConsultationRepository
import com.calrenex.sanalmikroskopi.consultation.model.Consultation
import com.calrenex.sanalmikroskopi.consultation.model.TelepathFileGenericModelWrapper
import com.calrenex.sanalmikroskopi.consultation.presentation.CaseDetailViewModel
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.LogHelper
import org.koin.core.KoinComponent
import org.koin.core.inject

class CaseDetailFilesGenericDataSource(
    viewModel: ViewModel
) : GenericDataSource<TelepathFile>(viewModel), KoinComponent {
    companion object {
        val KEY = "CaseDetailFilesGenericDataSourceX"

    }

    private val consultationRepository: ConsultationRepository by inject()
    private val caseDetailViewModel: CaseDetailViewModel = viewModel as CaseDetailViewModel
    /**
     * Local items last inserted for this case. They are removed from dataHolderList when the next
     * local emission arrives.
     */
    private val actives: ArrayList<GenericListItemWrapper<TelepathFile>> = ArrayList()
    /**
     * Remote items last appended. They are replaced as a group on each remote emission.
     */
    private val remotes: ArrayList<GenericListItemWrapper<TelepathFile>> = ArrayList()

    init {

        dataMediatorLiveData.addSource(consultationRepository.localCaseFilesMutableLiveData) {
            // A local emission with null data is ignored and leaves the list unchanged.
            it.data?.let { it2 -> combineData(true, it2) }
        }
        dataMediatorLiveData.addSource(caseDetailViewModel.caseFiles) {
            combineData(false, it)
        }
    }

    override suspend fun getData(
        pageSize: Int,
        pageIndex: Int,
        isSearching: Boolean,
        query: String?
    ) {
        // Nothing is fetched here: the paging arguments are ignored, and the list comes only from
        // the two sources.
        updateDataAndPostSuccess()

    }


    private fun combineData(
        isActive: Boolean,
        comingList: ArrayList<out GenericListItemWrapper<TelepathFile>>
    ) {
        // The consultation must already be set when either source emits; otherwise this cast
        // fails.
        val caseId = (caseDetailViewModel.consultationGMWLiveData.value as Consultation).id
        LogHelper.d(
            "fileDataSourceX",
            "isActive,caseId,listSize ${isActive},${caseId},${comingList.size}"
        )
        if (isActive) {
            // Only local files whose caseId matches the open case are shown.
            val listToAdd = comingList.asSequence()
                .filter { (it as TelepathFileGenericModelWrapper).item.caseId == caseId }
                .toList()
            // Remote entries are dropped when they share an id with any incoming local item,
            // filtered or not. For example, if local ids are 5 and 9 and remote ids are 5 and 7,
            // remote 5 is removed and 7 stays.
            val fromRemote = ArrayList<GenericListItemWrapper<TelepathFile>>()
            comingList.forEach { i1 ->
                dataHolderList.forEach { i2 ->
                    if (i1.item.id == i2.item.id) {
                        fromRemote.add(i2)
                    }
                }
            }
            dataHolderList.removeAll(fromRemote)
            // The previous local batch is removed before the new one is inserted at index 0, so
            // local items never appear twice.
            dataHolderList.removeAll(actives)
            actives.clear()
            actives.addAll(listToAdd)
            dataHolderList.addAll(0, listToAdd)
        } else {
            // Old remote items are swapped for the new batch at the end. Local items are not
            // filtered against it, so a later remote item can share an id with a local one.
            dataHolderList.removeAll(remotes)
            remotes.clear()
            remotes.addAll(comingList)
            dataHolderList.addAll(comingList)
        }
        updateDataAndPostSuccess()
        // The loading flag is cleared after every merge from either source.
        isLoading().postValue(false)
        LogHelper.d("fileDataSourceX", "posted Size=${dataHolderList.size}")
    }

}
