/*
 * Extracts a zip archive into a directory, gives each entry a random UUID name that keeps its
 * extension, and reports percent progress and completion to a ZipProgressInterface. extractFiles
 * stores the listener, then unzipFileIntoDirectory reads the archive twice: first to add up the
 * uncompressed sizes, then to write the entries while yielding between buffer reads. Entry names
 * map to their output files in extractedFilesHashMap. cancel sets a flag that is checked before
 * each entry and each buffer; once seen, the files written so far are deleted and
 * onFinished(false) is reported.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.zip

import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.HashMap
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlinx.coroutines.yield

class FileExtractor {

    /**
     * Must be set through extractFiles before extraction runs, because every callback dereferences
     * it with !!.
     */
    private var percentInterface: ZipProgressInterface? = null
    private var isCancelled = false
    private val isProgressCalculationOn = true
    /**
     * Only regular files written in this run go here, so cancelOperation deletes those files but
     * not the created directories.
     */
    private val createdFiles = ArrayList<File>()
    /**
     * Keys are entry names inside the archive and values are their UUID-named outputs; directory
     * entries are included.
     */
    val extractedFilesHashMap = HashMap<String, File>()

    suspend fun extractFiles(zipFileFullPath: String, zipOutFullPath: String, percentInterface: ZipProgressInterface) {
        this.percentInterface = percentInterface
        extractCore(zipFileFullPath, zipOutFullPath);
    }

    private suspend fun extractCore(zipFileFullPath: String, zipOutFullPath: String) {
        try {
            unzipFileIntoDirectory(File(zipFileFullPath), zipOutFullPath)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // Any exception during either pass ends here, so the listener gets onFinished(false)
            // instead of an exception.
            percentInterface!!.onFinished(false)
        }
    }


    @Throws(Exception::class)
    suspend fun unzipFileIntoDirectory(archive: File, destinationDir: String) {
        val fin = FileInputStream(archive)
        val zin = ZipInputStream(BufferedInputStream(fin))

        var zipSize = 0L
        var entry: ZipEntry?

        try {
        // ilerleme için toplam boyutu hesaplıyoruz
        while (zin.nextEntry.also { entry = it } != null) {
            if (!entry!!.isDirectory) {
                var entrySize = entry!!.size
                // When the header gives no size (-1), skipping reads the entry to its end and
                // returns the uncompressed byte count.
                if (entrySize < 0) entrySize = zin.skip(Long.MAX_VALUE)
                zipSize += entrySize
            }
        }
        } finally {
            zin.close()
            fin.close()
        }


        // A second stream is needed because the first pass consumed and closed the first one.
        val fin2 = FileInputStream(archive)
        val zin2 = ZipInputStream(BufferedInputStream(fin2))
        try {

        var android = zin2.nextEntry

        val buffer = ByteArray(1024)
        var soFarTotal = 0L
        while (android != null) {
            if (isCancelled) {
                cancelOperation()
                return
            }
            val fileToExtract = File(
                destinationDir + "/" + UUID.randomUUID().toString() + "." + FileHelper.getFileExtension(
                    android.name
                )
            )
            extractedFilesHashMap[android.name] = fileToExtract
            if (android.isDirectory) {
                fileToExtract.mkdirs()
                android = zin2.nextEntry
                continue
            }
            fileToExtract.parentFile.mkdirs()
            val fout = FileOutputStream(fileToExtract)
            createdFiles.add(fileToExtract) // eğer iptal olursa düzgün silinir
            val output = BufferedOutputStream(fout, buffer.size)
            var count = 0
            try {
            while (zin2.read(buffer, 0, buffer.size).also { count = it } != -1) {
                if (isCancelled) {
                    cancelOperation()
                    return
                }
                output.write(buffer, 0, count)
                soFarTotal += count
                if (isProgressCalculationOn) {
                    // For example, 512 bytes written out of 2048 in total gives 25.
                    val progress = soFarTotal * 100 / zipSize
                    val progressPercent = progress.toInt()
                    percentInterface!!.onProgressChange(progressPercent)
                }
                // Suspends between buffers so that other coroutines can run during a long
                // extraction.
                yield();
            }

            } finally {
                output.close()
                fout.close()
            }
            android = zin2.nextEntry
        }

        } finally {
            zin2.close()
            fin2.close()
        }

        percentInterface!!.onFinished(true)
    }


    private fun cancelOperation(): Boolean {
        var result = true
        for (file in createdFiles) {
            if (file.exists()) {
                val deleted = file.delete()
                // The result stays true only if every file that still existed was deleted.
                result = result && deleted
            }
        }
        percentInterface!!.onFinished(false)
        return result
    }

    fun cancel() {
        // Takes effect only at the next entry or buffer check, so the buffer in flight is written
        // first.
        isCancelled = true;
    }


}
