/*
 * Keeps the local file store and its database records in step: renaming changes only a record's
 * display name, saving creates a record from a file path, and deleting removes the annotation
 * images, the file on disk and its record. Each method calls the DAOs of AppDatabase.appDatabase
 * directly and reports its outcome as a count, an id or a flag.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.localFiles

import com.calrenex.sanalmikroskopi.tpCore.coreData.AppDatabase
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFileRealFileDbModel
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper

class LocalFileOperator {

    /**
     * Sets the record's tpModelName and writes the record back. Returns 0 when no record has this
     * id, and otherwise the value the DAO update returns. The file on disk keeps its name.
     */
    fun renameFile(
        id: Long,
        newName: String,
    ): Int {
        //find db model
        val dbFileModel = AppDatabase.appDatabase.telepathFileRealFileDbModelDAO()
            .findById(id)
        var updateResult = 0
        if (dbFileModel != null) {
            dbFileModel.tpModelName = newName
            updateResult = AppDatabase.appDatabase.telepathFileRealFileDbModelDAO()
                .update(dbFileModel)
        }
        return updateResult
    }

    fun deleteFile(telepathFile: TelepathFile): Boolean {
        //delete annotated files
        val isAnnotationsDeleted =
            if (telepathFile.telepathFileRealFileDbModelLocalDbId > 0) {
                val annotatedVideoDbModel =
                    AppDatabase.appDatabase.annotedVideoDbModelDAO()
                        .findAnnotatedVideoDbModelForTpRealFileDbId(
                            telepathFile.telepathFileRealFileDbModelLocalDbId,
                        )
                if (annotatedVideoDbModel != null) {
                    val folderPath = FileHelper.getDoctorFolderPath()
                    var allDeleted = true
                    annotatedVideoDbModel.annotationConfig?.annotationImages?.forEach {
                        val isDeleted = FileHelper.deleteFile("$folderPath/${it.image_name}")
                        if (!isDeleted) {
                            allDeleted = false
                        }
                    }
                    allDeleted
                } else {
                    true
                }
            } else {
                var allImagesDeleted = true
                telepathFile.annotationFiles?.forEach {
                    val isDeleted = FileHelper.deleteFile(it.filePath)
                    if (!isDeleted) allImagesDeleted = false
                }
                allImagesDeleted
            }
        //delete file
        val isInternalRealFileDeleted = telepathFile.file!!.delete()
        val dbFile = AppDatabase.appDatabase.telepathFileRealFileDbModelDAO()
            .findByRealFileName(
                FileHelper.getFileNameFromFullPath(telepathFile.file?.absolutePath),
            )
        // This is false when no record matches the file's name, so the call then returns false
        // even if the file was deleted.
        val isDbFileDeleted =
            AppDatabase.appDatabase.telepathFileRealFileDbModelDAO()
                .findByRealFileName(FileHelper.getFileNameFromFullPath(telepathFile.file?.absolutePath)) !=
            null &&
                AppDatabase.appDatabase.telepathFileRealFileDbModelDAO()
                    .delete(dbFile) > 0

        return isInternalRealFileDeleted && isDbFileDeleted && isAnnotationsDeleted
    }

    /**
     * The record holds both the unique name and the plain file name, each taken from the same
     * path. Returns whatever the DAO insert returns.
     */
    fun saveFileToDb(fullPath: String): Long {
        val uniqueFileName = FileHelper.getUniqueNameFromPath(fullPath)
        val fileName = FileHelper.getFileNameFromFullPath(fullPath)
        val dbFileModel = TelepathFileRealFileDbModel(uniqueFileName, fileName)
        return AppDatabase.appDatabase.telepathFileRealFileDbModelDAO().insert(dbFileModel)
    }
}
