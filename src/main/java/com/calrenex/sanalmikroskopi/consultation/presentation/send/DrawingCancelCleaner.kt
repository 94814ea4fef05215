/*
 * Deletes the file at the given path. An exception from the delete is only logged under the fileOp
 * tag, so clean never throws.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.send

import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.LogHelper

class DrawingCancelCleaner(private val path: String) {
    suspend fun clean() {
        try {
            FileHelper.deleteFile(path)
        } catch (e: Exception) {
            LogHelper.e("fileOp", "file delete error")
        }
    }
}
