/*
 * Merges two live streams of list items, cases and case files, into one list that keeps only items
 * that are in progress, cancelled or failed. Both interactors' LiveData are registered as sources
 * of the inherited mediator in init. On each emission, an observer rebuilds the whole shared list
 * from both cached sublists, with cases first and files after, and then posts success. getData has
 * an empty body, so this list is filled only through those observers.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.sylerex.cabdomain.Interactor
import com.sylerex.genericlistfragment.model.GenericDataSource
import com.sylerex.genericlistfragment.model.GenericListItemState
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.consultation.model.Consultation
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile

class BackgroundOperationsGenericDataSource(
    private val genericListHolder: ViewModel,
    private val backgroundOperationsCasesInteractor: Interactor.SingleSyncPlainRetrieveInteractor<LiveData<ArrayList<GenericListItemWrapper<Consultation>>>>,
    private val backgroundOperationsTelepathFilesInteractor: Interactor.SingleSyncPlainRetrieveInteractor<LiveData<ArrayList<GenericListItemWrapper<TelepathFile>>>>
) : GenericDataSource<Any>(genericListHolder) {
    /**
     * Holds the filtered case items from the latest case emission, so that a case-file emission
     * can rebuild the combined list without the case source firing again.
     */
    private val caseList = ArrayList<GenericListItemWrapper<Any>>()
    private val caseFileList = ArrayList<GenericListItemWrapper<Any>>()
    override suspend fun getData(pageSize: Int, pageIndex: Int, isSearching: Boolean, query: String?) {

    }

    init {
        dataMediatorLiveData.addSource(backgroundOperationsCasesInteractor.execute(), object: Observer<ArrayList<GenericListItemWrapper<Consultation>>>{
            override fun onChanged(value: ArrayList<GenericListItemWrapper<Consultation>>) {
                // The shared list is cleared and fully rebuilt on every emission, so it never
                // holds items from an older emission.
                dataHolderList.clear()
                caseList.clear()
                // Any state other than these three is dropped, and the cast only widens the
                // element type for the shared list. For example, three cases that are in progress,
                // completed and failed leave two entries in caseList.
                value.filter { it.state == GenericListItemState.ON_PROGRESS ||it.state == GenericListItemState.CANCELLED||it.state == GenericListItemState.FAILED }.forEach { caseList.add(it as GenericListItemWrapper<Any>) }
                // Cases go at the front and the cached files follow. For example, two kept cases
                // and one failed file give the order case, case, file.
                dataHolderList.addAll(0,caseList)
                dataHolderList.addAll(caseFileList)
                updateDataAndPostSuccess()
            }
        })
        dataMediatorLiveData.addSource(backgroundOperationsTelepathFilesInteractor.execute(), object: Observer<ArrayList<GenericListItemWrapper<TelepathFile>>>{
            override fun onChanged(value: ArrayList<GenericListItemWrapper<TelepathFile>>) {
                dataHolderList.clear()
                caseFileList.clear()
                // Only caseFileList is refreshed here, and the last cached caseList is reused
                // unchanged.
                value.filter { it.state == GenericListItemState.ON_PROGRESS ||it.state == GenericListItemState.CANCELLED||it.state == GenericListItemState.FAILED }.forEach { caseFileList.add(it as GenericListItemWrapper<Any>) }
                dataHolderList.addAll(0,caseList)
                dataHolderList.addAll(caseFileList)
                updateDataAndPostSuccess()
            }
        })
    }
}
