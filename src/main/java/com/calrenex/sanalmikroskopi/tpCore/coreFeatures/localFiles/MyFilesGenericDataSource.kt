/*
 * Loads pages of locally stored files into a generic list. It reads one page of file records from
 * the database, matching by name prefix when searching, and keeps only records whose file exists
 * in the doctor folder. Each kept record is wrapped as a row. Rows are appended to dataHolderList
 * and posted with updateDataAndPostSuccess, between setting and clearing the loading flag.
 * Thumbnails are filled in afterwards on a background coroutine, and rows are matched by their DB
 * id.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.localFiles

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sylerex.genericlistfragment.model.GenericDataSource
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.consultation.ConsultationType
import com.calrenex.sanalmikroskopi.consultation.model.TelepathFileGenericModelWrapper
import com.calrenex.sanalmikroskopi.tpCore.coreData.AppDatabase
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.LogHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyFilesGenericDataSource(viewModel: ViewModel) : GenericDataSource<TelepathFile>(viewModel) {

    companion object {
        val KEY = "MyFilesGenericDataSourceX"
    }

    override suspend fun getData(
        pageSize: Int,
        pageIndex: Int,
        isSearching: Boolean,
        query: String?,
    ) {
        // Set to true before the query and set back to false only after the page has been posted.
        isLoading().postValue(true)
        val fileDb = AppDatabase.appDatabase.telepathFileRealFileDbModelDAO()
        val files =
            if (isSearching) {
                // Matches names that start with the query. The same shift from 1-based to 0-based
                // pages applies here.
                fileDb.searchByTpModelNamePaged(
                    "$query%",
                    pageSize,
                    pageIndex - 1,
                )
            } else {
                // The list's first page is 1; the DAO pages from 0.
                fileDb.getAllPaged(pageSize, pageIndex - 1)
            }
        LogHelper.d("bosxQuery $pageIndex", files.size.toString())
        val genericModelWrappers = arrayListOf<GenericListItemWrapper<TelepathFile>>()
        files.forEach {
            val file =
                File(
                    FileHelper.getDoctorFolderPath() +
                        "/" +
                        it.realFileName,
                )
            // Records whose file is missing from disk are dropped, so a page can hold fewer than
            // pageSize rows.
            if (file.exists()) {
                // Marks the file as annotated when an annotated-video record exists for its DB id.
                val hasAnnotationModel =
                    AppDatabase.appDatabase.annotedVideoDbModelDAO()
                        .findAnnotatedVideoDbModelForTpRealFileDbId(it.id.toLong()) !=
                        null
                val myFile =
                    TelepathFile(
                        it.tpModelName,
                        hasAnnotationModel,
                        file,
                        it.id.toLong(),
                        false,
                    )

                // thumbnail is loaded in the background
                glfHolderViewModel.viewModelScope.launch(Dispatchers.Default) {
                    // This runs on Dispatchers.Default in the holder view model's scope. The row
                    // is added without waiting for it, so typedThumbSource can still be unset when
                    // the page is posted.
                    myFile.typedThumbSource =
                        FileHelper.getThumbImage(
                            file.absolutePath,
                            false,
                        )
                }
                genericModelWrappers.add(
                    TelepathFileGenericModelWrapper(
                        myFile,
                        caseType = ConsultationType.MY_CASES,
                    ),
                )
            }
        }

        // Appends rather than replaces, so each fetched page adds to the rows already held.
        dataHolderList.addAll(genericModelWrappers)
        updateDataAndPostSuccess()
        isLoading().postValue(false)
    }

    // A search builds new rows from the DB, so rows are matched by their DB id.
    override fun isSameRow(a: GenericListItemWrapper<TelepathFile>, b: GenericListItemWrapper<TelepathFile>) =
        a.item.telepathFileRealFileDbModelLocalDbId == b.item.telepathFileRealFileDbModelLocalDbId

    private fun filterFiles(telepathFileGMWs: ArrayList<GenericListItemWrapper<TelepathFile>>) {
        val firstFile =
            try {
                telepathFileGMWs.find {
                    it.item.fileSize in 0x80001..<0x200000
                } as TelepathFileGenericModelWrapper?
            } catch (e: Exception) {
                null
            }
        val secondFile =
            try {
                telepathFileGMWs.find {
                    it.item.fileSize in 0x200001..<0x600000
                } as TelepathFileGenericModelWrapper?
            } catch (e: Exception) {
                null
            }
        val thirdFile =
            try {
                telepathFileGMWs.find {
                    it.item.fileSize in 0x1E00001..<0x7D00000
                } as TelepathFileGenericModelWrapper?
            } catch (e: Exception) {
                null
            }

        val result = arrayListOf<TelepathFileGenericModelWrapper>()

        firstFile?.let { result.add(it) }
        secondFile?.let { result.add(it) }
        thirdFile?.let { result.add(it) }

        dataHolderList.addAll(result)
        updateDataAndPostSuccess()
    }
}
