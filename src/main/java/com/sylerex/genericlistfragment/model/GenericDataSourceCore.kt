/*
 * Keeps a list of wrapped rows, publishes it through a state LiveData, and leaves loading to a
 * subclass's getData. Callers go through getDataCore, which either filters locally or delegates to
 * getData. Search needs a call order: searchOpened snapshots the visible rows into a private
 * backup, local queries filter that backup, and searchClosed restores it. removeFiles edits both
 * lists.
 */
package com.sylerex.genericlistfragment.model

import androidx.lifecycle.MutableLiveData
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import java.util.Locale
import kotlinx.coroutines.Job

abstract class GenericDataSourceCore<T> {
    /**
     * Starts false; no method in this class changes it, it is only exposed through isLoading.
     */
    private val loading = MutableLiveData(false)
    fun isLoading() = loading
    var dataHolderList: ArrayList<GenericListItemWrapper<T>> = ArrayList()
    var dataMediatorLiveData = GenericStateMediatorLiveData<ArrayList<GenericListItemWrapper<T>>>()
    private var backupList = ArrayList<GenericListItemWrapper<T>>()
    var lastQuery = ""
    val uuidOptions = HashMap<String, List<String>>()
    abstract suspend fun getData(pageSize: Int, pageIndex: Int, isSearching: Boolean = false, query: String? = null)
    suspend fun getDataCore(
        pageSize: Int,
        pageIndex: Int,
        isSearching: Boolean = false,
        query: String? = null,
        searchInLocal: Boolean = true
    ): Unit {

        // Example: with isSearching and searchInLocal true, query "ab" filters locally, while a
        // null or "  " query falls through to getData.
        if (isSearching && searchInLocal && !query.isNullOrBlank()) {
            searchInLocal(query!!)
        } else {
            getData(pageSize, pageIndex, isSearching, query)
        }
    }

    /**
     * The default returns null; a subclass can override it to start its own Job.
     */
    open fun getDataIndependentScope(pageSize: Int, pageIndex: Int, isSearching: Boolean = false, query: String? = null):Job?{
        return null
    }
    /**
     * Clears the visible rows, then keeps backup rows whose lowercased, trimmed name starts with
     * the lowercased, trimmed query; e.g. " Ab" matches "abc" but not "cab". Any exception is only
     * printed, so no error state is posted.
     */
    private suspend fun searchInLocal(query: String) {
        try {
            clearHolderListData()
            val queryList = query.lowercase(Locale.getDefault()).trim()
            val list = ArrayList<GenericListItemWrapper<T>>()
            backupList.forEach { item ->
                if (item.getName().lowercase(Locale.getDefault()).trim().startsWith(queryList)) {
                    list.add(item)
                }
            }
            dataHolderList.addAll(list)
            updateDataAndPostSuccess()
        }
        catch (ex:Exception){
            ex.printStackTrace()
        }
    }
    fun searchOpened() {
        // Clearing first keeps a repeated open from duplicating rows in the backup.
        clearBackupData()
        backupList.addAll(dataHolderList)
        // Posts a default state, status IDLE with no data, until a query runs.
        clearDataAndPostIdle()
    }

    fun searchClosed() {
        // Restore must come before clearing, or the visible list would be refilled from an empty
        // backup.
        loadBackupDataToList()
        clearBackupData()
    }

    fun loadBackupDataToList() {
        clearHolderListData()
        dataHolderList.addAll(backupList)
        updateDataAndPostSuccess()
    }

    open fun clearHolderListData() {
        dataHolderList.clear()
    }

    open fun clearDataAndPostIdle() {
        dataHolderList.clear()
        dataMediatorLiveData.postCreated()
    }

    /**
     * Same as clearDataAndPostIdle but through setValue, so it must run on the main thread and
     * observers get it at once.
     */
    open fun clearDataAndSetIdle() {
        dataHolderList.clear()
        dataMediatorLiveData.setCreated()
    }

    fun clearBackupData() {
        backupList.clear()
    }

    fun updateDataAndPostSuccess() {
        // Posts the dataHolderList instance itself, not a copy, so later edits to the list show
        // through the posted value.
        dataMediatorLiveData.postSuccess(dataHolderList)
    }

    /**
     * Whether two rows show the same entry. A source whose search builds new rows overrides this.
     */
    open fun isSameRow(a: GenericListItemWrapper<T>, b: GenericListItemWrapper<T>) = a === b

    fun removeFiles(
        files: List<GenericListItemWrapper<T>>? = null,
        file: GenericListItemWrapper<T>? = null
    ) {
        // Either argument, both, or neither may be given. The list is reposted in every case.
        // Removed rows also leave the saved list, so closing a search does not bring them back.
        files?.let {
            dataHolderList.removeAll(it)
            // Backup rows are matched with isSameRow, while dataHolderList.removeAll above matches
            // by equals.
            backupList.removeAll { row -> it.any { removed -> isSameRow(removed, row) } }
        }
        file?.let {
            dataHolderList.remove(it)
            backupList.removeAll { row -> isSameRow(it, row) }
        }
        updateDataAndPostSuccess()
    }
}
