/*
 * Looks up a stored file record by id and saves its new display name on the IO dispatcher. It then
 * builds a list item for the record, marks annotated videos, loads a thumbnail and appends the
 * item to the shared files list. If the lookup misses or no row is updated, an error popup is
 * posted and the list is left untouched. The record is kept in a local variable so its path can be
 * built after the database block returns.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.send

import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.ModelFactory
import com.calrenex.sanalmikroskopi.media.domain.model.AnnotedVideoDbModel
import com.calrenex.sanalmikroskopi.tpCore.coreData.AppDatabase
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFileRealFileDbModel
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.PopupParameter
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.ViewMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Sets display name that is shown on the file to the user and adds the file to the list.
 */
suspend fun SendFilesViewModel.renameFileAndAddToList(
    dbId: Long,
    newName: String
) = coroutineScope {
    var realFileDbModel: TelepathFileRealFileDbModel? = null

    // Yields the row count from update, or 0 when no record has this id, so both cases reach the
    // error branch below.
    val affectedRows: Int = withContext(Dispatchers.IO) {
        realFileDbModel = AppDatabase.appDatabase.telepathFileRealFileDbModelDAO()
            .findById(dbId)

        if (realFileDbModel != null)
        {
            realFileDbModel?.tpModelName = newName
            AppDatabase.appDatabase.telepathFileRealFileDbModelDAO().update(
                realFileDbModel!!
            )
        }
        else
            0
    }

    if (affectedRows <= 0)
        viewMode.postValue(
            Pair(
                ViewMode.ERROR,
                PopupParameter(titleResourceId = R.string.error)
            )
        )
    else {
        val newFilePath: String = FileHelper.getFullPathForFileName(realFileDbModel
            ?.realFileName)

        val newFileForList: TelepathFile = ModelFactory.getInstance().createMediaFileToUpload(
            newFilePath,
            newName,
            dbId
        )

        // Check if file is video and annotated
        if (newFileForList.isVideo)
        {
            val annotatedVideoDbModel: AnnotedVideoDbModel? =
                AppDatabase.appDatabase.annotedVideoDbModelDAO()
                    .findAnnotatedVideoDbModelForTpRealFileDbId(dbId)

            // A video counts as annotated only with at least one annotation image; a missing
            // model, config or image list gives size 0 and false.
            val hasAnnotations = (
                annotatedVideoDbModel?.annotationConfig?.annotationImages?.size ?: 0
                ) > 0

            newFileForList.isHas_annotations = hasAnnotations
        }

        this@renameFileAndAddToList.files.value?.add(newFileForList)

        // Thumbnail work runs on the Default dispatcher, and join waits for it so the list
        // reposted below already carries the thumbnail.
        val job = launch (Dispatchers.Default) {
            newFileForList.typedThumbSource = FileHelper.getThumbImage(newFilePath, false)
        }
        job.join()

        // Notify files change
        this@renameFileAndAddToList.files.postValue(
            this@renameFileAndAddToList.files.getValue()
        )

        postIdleState()
    }

}
