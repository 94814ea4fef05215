/*
 * Renames the stored file record with this id on the IO dispatcher; renameFile treats a returned
 * row count of 0 as failure.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.send

import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.localFiles.LocalFileOperator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Rename file display name
 */
suspend fun SendFilesViewModel.updateTPRealFileModelName(
    id: Long,
    newName: String
): Int = withContext(Dispatchers.IO) {
    val localFileOperator = LocalFileOperator()
    localFileOperator.renameFile(id = id, newName = newName)
}
