package com.calrenex.sanalmikroskopi.consultation.presentation.send

import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.localFiles.LocalFileOperator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This saves the file to DB where files are managed.
 */

suspend fun SendFilesViewModel.saveFileToDb(
    path: String
): Long = withContext(Dispatchers.IO) {
    val localFileOperator = LocalFileOperator()
    // Runs on the IO dispatcher and returns the Long result of LocalFileOperator unchanged.
    localFileOperator.saveFileToDb(fullPath = path)
}
