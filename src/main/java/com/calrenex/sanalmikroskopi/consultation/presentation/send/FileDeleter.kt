/*
 * Deletes the file at one index of the view model's files list on the IO dispatcher, then either
 * updates the list or shows an error popup.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.send

import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.localFiles.LocalFileOperator
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.PopupParameter
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.ViewMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileDeleter(private val model: SendFilesViewModel, private val position: Int) {

    suspend fun run() {
        val deleted: Boolean = withContext(Dispatchers.IO) {
            // files.value must be non-null and position must be within range; otherwise !! or the
            // index lookup throws out of run.
            LocalFileOperator().deleteFile(model.files.value!![position])
        }
        if (deleted) {
            // The list is changed in place and the same instance is posted again, so observers see
            // the removal. When deleteFile returns false, an ERROR popup with R.string.failed is
            // shown instead.
            model.files.value?.removeAt(position)
            model.files.postValue(model.files.value)
            model.postIdleState()
        } else {
            model.viewMode.postValue(
                Pair(
                    ViewMode.ERROR,
                    PopupParameter(messageResourceId = R.string.failed)
                )
            )
        }
    }
}
