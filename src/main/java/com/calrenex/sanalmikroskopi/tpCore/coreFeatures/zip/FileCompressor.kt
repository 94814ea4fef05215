/*
 * Packs a list of files into one zip archive at outputFullPath and reports byte-based progress and
 * a final success flag to an optional ZipProgressInterface listener. compressFiles stores the
 * listener and then runs compressCore, which opens the stream, copies each file in 4096-byte
 * chunks and closes the archive. Any stream failure or a cancel() request deletes the partial
 * archive and reports onFinished(false). Only a full pass reports onFinished(true).
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.zip

import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.GeneralHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.LogHelper

import java.io.BufferedOutputStream
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import kotlinx.coroutines.yield

class FileCompressor constructor(private val outputFullPath: String)
{

    /**
     * Set by cancel() and checked between chunks, so cancelling takes effect at the next 4096-byte
     * boundary, not mid-write.
     */
    private var isCancelled = false
    private var percentInterface: ZipProgressInterface? = null
    private var configFile: File? = null
    private var videoFile: File? = null
    /**
     * Assigned before createNewFile, so it holds the target path even when opening the archive
     * fails.
     */
    var zipFile: File? = null
        private set
    private var isProgressCalculationOn: Boolean = true
    private val changeJsonFileName: Boolean = true

    fun cancel()
    {
        isCancelled = true
    }

    private suspend fun compressCore(fileList: List<File>?)
    {
        // A null or empty list returns before any callback, so the listener never gets onFinished.
        if (fileList == null || fileList.size == 0)
        {
            return
        }
        val zos: ZipOutputStream
        try
        {
            zipFile = File(outputFullPath)
            zipFile!!.createNewFile()
            zos = ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile)))
            zos.setLevel(0)
        } catch (e: Exception)
        {
            e.printStackTrace()
            cancelOperation()
            percentInterface?.onFinished(false)
            return
        }

        // Lengths are summed before writing so progress is a share of all input bytes, not of the
        // current file.
        var totalSize = 0L
        for (f in fileList)
        {
            totalSize += f.length()
        }

        var writedSize = 0L

        for (f in fileList)
        {
            try
            {
                FileInputStream(f).use { fis ->
                    var entry = ZipEntry(f.name)
                    // Every .json file is stored as config.json, so a second .json file repeats
                    // that entry name; putNextEntry then throws a ZipException, which is an
                    // IOException and ends in the failure path below.
                    if (f.name.endsWith(".json"))
                    {
                        if (changeJsonFileName)
                            entry = ZipEntry("config.json")
                        // configFile and videoFile keep the last matching file when several match.
                        configFile = f
                    }
                    if (f.name.endsWith(".mp4"))
                    {
                        videoFile = f
                    }
                    zos.putNextEntry(entry)
                    val bs = ByteArray(4096)
                    var bytesread = 0 // Number of bytes read from the input file
                    // The read happens before the flag test, so a chunk read just after
                    // cancellation is discarded.
                    while ((fis.read(bs).also { bytesread = it }) != -1 && !isCancelled)
                    {
                        zos.write(bs, 0, bytesread) // write bytes to zip output stream
                        writedSize += bytesread
                        LogHelper.d("file_compress", "writedSize $writedSize")
                        percentInterface?.let {
                            if (isProgressCalculationOn)
                                // For example, after two full chunks of an 8192-byte total, this
                                // passes writedSize 8192 and totalSize 8192.
                                it.onProgressChange(GeneralHelper.percentage(writedSize, totalSize))
                        }

                        // Suspends between chunks so other coroutines can run, and throws if the
                        // calling job has been cancelled.
                        yield()
                    }

                    zos.flush()
                    zos.closeEntry()

                    if (isCancelled)
                    {
                        cancelOperation()
                        percentInterface?.onFinished(false)
                        return
                    }
                }
            } catch (e: FileNotFoundException)
            {
                e.printStackTrace()
                // Closing is wrapped so that a close failure cannot skip deleting the partial
                // file.
                runCatching { zos.close() }
                cancelOperation()
                percentInterface?.onFinished(false)
                return
            } catch (e: IOException)
            {
                e.printStackTrace()
                runCatching { zos.close() }
                cancelOperation()
                percentInterface?.onFinished(false)
                return
            }
        }
        try
        {
            zos.close()
        } catch (e: IOException)
        {
            e.printStackTrace()
            cancelOperation()
            percentInterface?.onFinished(false)
            return
        }

        // Catches a cancel() that arrives after the last entry was closed.
        if (isCancelled)
        {
            cancelOperation()
            percentInterface?.onFinished(false)
            return
        }

        percentInterface?.onFinished(true)
    }

    suspend fun compressFiles(fileList: List<File>?, percentInterface: ZipProgressInterface?)
    {
        // The listener must be stored before compressCore runs, because every callback reads this
        // field.
        this.percentInterface = percentInterface;
        compressCore(fileList)
    }

    /**
     * Callers ignore the returned deletion result.
     */
    private fun cancelOperation(): Boolean
    {
        var deleted = false
        val outputFile = File(outputFullPath)
        if (outputFile.exists())
        {
            deleted = outputFile.delete()
        }
        return deleted
    }
}
