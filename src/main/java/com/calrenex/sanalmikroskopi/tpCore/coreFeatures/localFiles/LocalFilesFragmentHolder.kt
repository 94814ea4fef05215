/*
 * Callback contract for receiving one or several files picked from the local file list.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.localFiles

import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile

interface LocalFilesFragmentHolder {
    fun onFileSelectedFromMyFiles(file: TelepathFile)
    fun onFilesSelectedFromMyFiles(files: List<TelepathFile>)
}
