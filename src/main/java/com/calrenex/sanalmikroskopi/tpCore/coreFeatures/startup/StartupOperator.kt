/*
 * Moves the regular files found directly inside a folder under the external storage root into the
 * folder returned by FileHelper.getDoctorFolderPath(), keeping each file's name. It runs on a
 * background IO coroutine, then removes the source folder only if nothing is left in it.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.startup

import android.os.Environment
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class StartupOperator {

    fun moveFilesToDataFolder() {
        // Fire-and-forget on GlobalScope: the call returns at once, and callers cannot await or
        // cancel the move.
        GlobalScope.launch(Dispatchers.IO) {
            val rootFolder = Environment.getExternalStorageDirectory()
            val doctorFolderPathFromRoot = FileHelper.getDoctorFolderPathFromRoot(rootFolder.absolutePath)

            val doctorFolder = File(doctorFolderPathFromRoot)
            if (doctorFolder.exists() && doctorFolder.isDirectory) {
                val files = doctorFolder.listFiles()
                // listFiles can return null on an I/O error, in which case nothing is moved.
                files?.forEach { file ->
                    if (file.isFile) {
                        val newFilePath = FileHelper.getDoctorFolderPath() + File.separator + file.name
                        FileHelper.moveFile(file.absolutePath, newFilePath)
                    }
                }
                // Re-lists after moving, so subdirectories or files that failed to move keep the
                // folder in place.
                if (doctorFolder.list()?.isEmpty() == true) {
                    FileHelper.deleteRecursive(File(doctorFolderPathFromRoot))
                }
            }
        }
    }
}
