/*
 * Downloads a case file into the doctor folder and records it in the local database, unpacking
 * annotated video packs first. downloadCaseFile runs the whole flow on an IO coroutine: it calls
 * downloadCore to stream the server response into a new file, then unzipFileAndWriteToDb to insert
 * the database rows and build a thumbnail. The list wrapper's state and progress fields are the
 * shared state, and each change is followed by a repository refresh call so observers see it. Any
 * failure goes through downloadError, which deletes the file and marks the wrapper FAILED.
 */
package com.calrenex.sanalmikroskopi.consultation.data.service

import android.app.Application
import android.net.Uri

import com.sylerex.genericlistfragment.model.GenericListItemState
import com.calrenex.sanalmikroskopi.consultation.ConsultationRepository
import com.calrenex.sanalmikroskopi.consultation.model.TelepathFileGenericModelWrapper
import com.calrenex.sanalmikroskopi.media.domain.model.AnnotationVideoConfig
import com.calrenex.sanalmikroskopi.media.domain.model.AnnotedVideoDbModel
import com.calrenex.sanalmikroskopi.tpCore.coreData.AppDatabase
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFileRealFileDbModel
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.presentation.BackgroundServiceController
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.LogHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.ProgressListener
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.ProgressResponseInterceptor
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.TelepathApiService
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.zip.FileExtractor
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.zip.ZipProgressInterface

import java.io.File
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import okio.buffer
import okio.sink

class FileDownloader(
    val consultaionRepository: ConsultationRepository,
    val app: Application
) {



    companion object {
        val TAG = FileDownloader::class.simpleName + "X"
    }

    /**
     * Returns true only when folder/name resolves to a path strictly below folder. Canonical paths
     * resolve ".." segments, so folder "/d" with name "../x" gives "/x", which lacks the "/d/"
     * prefix and yields false. An empty name resolves to the folder itself, and the length check
     * rejects it.
     */
    private fun isInsideFolder(folder: String?, name: String?): Boolean {
        val base = File(folder + File.separator).canonicalPath
        val prefix = if (base.endsWith(File.separator)) base else base + File.separator
        val target = File(folder + File.separator + name).canonicalPath
        return target.startsWith(prefix) && target.length > prefix.length
    }

    fun downloadCaseFile(
        tpFileGMW: TelepathFileGenericModelWrapper
    ): Deferred<Int> {
        // State is set and the repository refreshed on the caller's thread, before the coroutine
        // starts, so the list shows the item as in progress at once.
        tpFileGMW.state = GenericListItemState.ON_PROGRESS
        consultaionRepository.updateActiveCaseFilesValue()

        // GlobalScope ties the work to no caller lifecycle; cancelling is only possible through
        // the returned Deferred.
        return GlobalScope.async(Dispatchers.IO) {
            val item = tpFileGMW.item
            consultaionRepository.updateCaseStatus(item.caseId)
            // Download percentages go both to the wrapper and to the case-level percentage; the
            // error callback does nothing here.
            val file = downloadCore(item, {
                tpFileGMW.progress = it
                consultaionRepository.updateActiveCaseFilesValue()
                consultaionRepository.updateCasePercentage(item.caseId)
            }, {}, this)
            // A null file means the download threw; downloadError returns -1, and that becomes the
            // Deferred's value.
            if (file == null) {
                return@async downloadError(tpFileGMW, null)
            }
            // Stays -1 unless unzipFileAndWriteToDb returns; only a positive database row id
            // counts as success.
            var result = -1
            try {
                val job = launch {
                    result = unzipFileAndWriteToDb(
                        item,
                        file,
                        {
                            tpFileGMW.progress = it
                            consultaionRepository.updateActiveCaseFilesValue()
                        },
                        {},
                        this
                    )
                }
                // Joining makes result final before it is checked below.
                job.join()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (result > 0) {
                tpFileGMW.state = GenericListItemState.SUCCESS
                consultaionRepository.updateActiveCaseFilesValue()
                consultaionRepository.updateCaseStatus(item.caseId)
            } else {
                downloadError(tpFileGMW, file)
            }

            // The outcome is reported through tpFileGMW; the deferred value is always -1
            return@async -1
        }
    }

    /**
     * Deletes the partial file if one is given, resets the wrapper's progress to 0 and marks it
     * FAILED, refreshing case status, case files and the active cases list. Always returns -1, so
     * callers can return its result directly.
     */
    fun downloadError(
        tpFileGMW: TelepathFileGenericModelWrapper,
        file: File?
    ): Int {
        file?.let {
            try {
                file.delete()
            } catch (e: Exception) {
                LogHelper.d(TAG, "fileDeleteError")
            }
        }
        // The wrapper's item is cast to TelepathFile to read caseId; a different item type would
        // throw ClassCastException here.
        val item = tpFileGMW.item as TelepathFile
        consultaionRepository.updateCaseStatus(item.caseId)
        consultaionRepository.updateActiveCaseFilesValue()
        tpFileGMW.progress = 0
        tpFileGMW.state = GenericListItemState.FAILED
        consultaionRepository.updateActiveCasesValue()
        return -1
    }

    /**
     * Streams the file's URL into a new file in the doctor folder and returns that file, or null
     * if the request or the write throws. The given scope and the error callback are not used by
     * the download itself.
     */
    suspend fun downloadCore(
        telepathFile: TelepathFile,
        progressCallback: (Int) -> Unit,
        errorCallback: () -> Unit,
        coroutineScope: CoroutineScope
    ): File? {
        // The background service is started before any network or disk work begins.
        BackgroundServiceController.startService()
        var fileName = telepathFile.filename
        val doctorFolderPath = FileHelper.getDoctorFolderPath()
        // A server name that escapes the folder is replaced by a random UUID that keeps only the
        // extension of its last path component. A safe name that already exists also gets a UUID
        // name, so an earlier download is never overwritten.
        if (!isInsideFolder(doctorFolderPath, fileName)) {
            fileName = UUID.randomUUID()
                .toString() + "." + FileHelper.getFileExtension(File(telepathFile.filename).name)
        } else if (File(doctorFolderPath + File.separator + telepathFile.filename).exists()) {
            fileName = UUID.randomUUID()
                .toString() + "." + FileHelper.getFileExtension(telepathFile.filename)
        }
        val realFile = File(doctorFolderPath + File.separator + fileName)
        // Creates the empty target file now; the sink below writes into it.
        realFile.createNewFile()

        val uri = Uri.parse(realFile.toString())
        val fileType = FileHelper.getMimeTypeString(uri)

        LogHelper.d("fldwx", "telepathFile.url: " + telepathFile.url)
        // For annotated files the passed TelepathFile is changed in place: its url becomes the
        // annotation pack path plus the file id.
        if (telepathFile.isHas_annotations) {
            telepathFile.url = "/video_annotation_pack/" + telepathFile.id
        }
        LogHelper.d("fldwx after", "telepathFile.url: " + telepathFile.url)


        // The interceptor reports download percentages to progressCallback and calls errorCallback
        // on failure; finishing needs no action.
        val retroInterceptor = ProgressResponseInterceptor(
            object : ProgressListener {
                override fun onProgressUpdate(percentage: Int) {
                    LogHelper.d("retroProgresx", percentage.toString())
                    progressCallback(percentage)
                }

                override fun onError(): Int {
                    errorCallback()
                    return -1
                }

                override fun onFinish() {

                }
            }
        )
        // The sink is opened outside the try so the finally block can close it on every path.
        val sink = realFile.sink().buffer()

        // On an exception the partial file is removed and null is returned. An empty result is
        // caught later by the length check in unzipFileAndWriteToDb.
        try {
            val telepathApiService = RetrofitTelepathClient
                .getRetrofitForDownload(retroInterceptor)
                .create(TelepathApiService::class.java)
            val downloadUrl = telepathFile.url
            val responseBody = telepathApiService.downloadFile(downloadUrl)
            // writeAll copies the whole response body into the file.
            sink.writeAll(responseBody.source())
        } catch (e: Exception) {
            LogHelper.d("fileDownloadX", e.message)
            realFile.delete()
            return null
        } finally {
            sink.close()
        }
        return realFile
    }

    /**
     * Records a downloaded file in the database and returns the new row id, or -1 on failure.
     * Plain files get one row. Annotated packs are unzipped, their JSON config is linked to the
     * extracted video, and two rows are written.
     */
    suspend fun unzipFileAndWriteToDb(
        telepathFile: TelepathFile,
        file: File,
        zipProgressCallback: (Int) -> Unit,
        zipResultCallback: (Boolean) -> Unit,
        coroutineScope: CoroutineScope
    ): Int {
        // A missing or zero-length file is deleted and reported as -1.
        if (file.exists() && file.length() > 0) {
            if (!telepathFile.isHas_annotations) {
                LogHelper.d("idxx", 0.toString())
                // The row stores the display name, the stored file name, which may be a UUID name,
                // and the server file id.
                val telepathFileRealFileDbModel = TelepathFileRealFileDbModel(
                    telepathFile.name,
                    file.name,
                    telepathFile.id
                )
                LogHelper.d("idxx", 1.toString())

                val id = AppDatabase.appDatabase.telepathFileRealFileDbModelDAO()
                    .insert(telepathFileRealFileDbModel)
                LogHelper.d("idxx", id.toString())

                // A positive id means the insert produced a row; otherwise the file is deleted and
                // -1 is returned.
                if (id > 0) {
                    telepathFile.telepathFileRealFileDbModelLocalDbId = id
                    telepathFile.file = file
                    // The thumbnail is built on Default and joined, so typedThumbSource is set
                    // before the id is returned.
                    val thumbJob = coroutineScope.launch(Dispatchers.Default) {
                        telepathFile.typedThumbSource = FileHelper.getThumbImage(file.absolutePath, false)
                        consultaionRepository.updateActiveCaseFilesValue()
                    }
                    thumbJob.join()
                    // The Long row id is narrowed to Int for the caller's result > 0 check.
                    return id.toInt()
                } else {
                    file.delete()
                    return -1
                }
            } else {
                LogHelper.d("zippp", "zip")
                val extractor = FileExtractor()
                // The download is renamed with ".zip" appended, and the extractor reads from that
                // new path.
                val zipFileName = file.absolutePath.toString() + ".zip"
                file.renameTo(File(zipFileName))

                val zipProgressInterface = object : ZipProgressInterface {
                    override fun onProgressChange(perc: Int) {
                        zipProgressCallback(perc)
                    }

                    override fun onFinished(success: Boolean) {
                        zipResultCallback(success)
                    }
                }
                // Extraction writes into the same doctor folder; the join below waits for it to
                // finish.
                val zipJob = coroutineScope.launch(Dispatchers.Default) {
                    val unzipFolder = FileHelper.getDoctorFolderPath()

                    extractor.extractFiles(
                        zipFileName,
                        unzipFolder,
                        zipProgressInterface
                    )
                }
                try {
                    zipJob.join()
                } finally {
                    // The zip is deleted even when the join throws.
                    File(zipFileName).delete()
                }

                var annotatedVideoConfig: AnnotationVideoConfig? = null
                // The map is keyed by zip entry name and holds the extracted files; if several
                // .json entries exist, the last one iterated supplies the config.
                for (fileName in extractor.extractedFilesHashMap.keys) {
                    if (fileName.endsWith(".json")) {
                        annotatedVideoConfig =
                            FileHelper.getAnnotationVideoConfigFromJsonFile(extractor.extractedFilesHashMap[fileName])
                    }
                }
                // The config's video_name becomes the extracted file's name; with several .mp4
                // entries the last one iterated wins.
                for (fileName in extractor.extractedFilesHashMap.keys) {
                    if (fileName.endsWith(".mp4")) {
                        annotatedVideoConfig?.video_name = extractor.extractedFilesHashMap[fileName]?.name
                    }
                }

                // Each image name is mapped from its entry name to the extracted file's name, and
                // becomes null when no matching entry exists.
                annotatedVideoConfig?.annotationImages?.forEach { annotationImage ->
                    annotationImage.image_name = extractor.extractedFilesHashMap[annotationImage.image_name]?.name
                }


                // Stays -1 when no config was parsed, so downloadCaseFile treats the pack as
                // failed.
                var realFileDbModelId: Long = -1
                annotatedVideoConfig?.let {
                    val realFilePath = FileHelper.getDoctorFolderPath() + File.separator + it.video_name
                    val videoFile = File(realFilePath)
                    val telepathFileRealFileDbModel = TelepathFileRealFileDbModel(
                        telepathFile.name,
                        videoFile.name,
                        telepathFile.id
                    )
                    // The video row's id is reused as the key of the annotated video row, which
                    // stores the config serialized back to JSON.
                    realFileDbModelId = AppDatabase.appDatabase.telepathFileRealFileDbModelDAO().insert(telepathFileRealFileDbModel)

                    val annotedVideoId = realFileDbModelId
                    val jsonStringFromVideoConfig = FileHelper.getJsonStringFromVideoConfig(it)
                    val annotedVideoDbModel = AnnotedVideoDbModel(annotedVideoId, jsonStringFromVideoConfig)
                    AppDatabase.appDatabase.annotedVideoDbModelDAO().insert(annotedVideoDbModel)


                    // The TelepathFile now points at the extracted video rather than the
                    // downloaded pack.
                    telepathFile.file = videoFile
                    telepathFile.telepathFileRealFileDbModelLocalDbId = realFileDbModelId
                    val thumbJob = coroutineScope.launch(Dispatchers.Default) {
                        val thumbSrc = FileHelper.getThumbImage(telepathFile.file.absolutePath, false)
                        telepathFile.typedThumbSource = thumbSrc
                    }
                    thumbJob.join()
                }

                consultaionRepository.updateActiveCaseFilesValue()
                // Narrowed to Int like the plain-file branch; -1 here means no config was found.
                return realFileDbModelId.toInt()
            }
        } else {
            file.delete()
            LogHelper.d("idxx", "file doesnt exist")
            return -1
        }
    }
}
