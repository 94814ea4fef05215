/*
 * Uploads one case file item to the server, either for a new case (sendFileForNewCase) or for a
 * case that already exists, where the uploaded file is then linked to it (addFileToUploadedCase).
 * Both paths go through sendFileCore. For annotated items, sendFileCore first zips the file
 * together with its annotation images and config JSON. It then sends a multipart request that
 * reports progress. On success the local real-file row gets the server id, and the repository
 * swaps the item's local id for the server id. The wrapper's state moves from ON_PROGRESS to
 * SUCCESS or FAILED, the repository is refreshed before and after each upload, and -1 means
 * failure at every level.
 */
package com.calrenex.sanalmikroskopi.consultation.data.service

import android.app.Application
import android.net.Uri
import com.sylerex.genericlistfragment.model.GenericListItemState
import com.google.gson.annotations.SerializedName
import com.calrenex.sanalmikroskopi.consultation.CaseHelper
import com.calrenex.sanalmikroskopi.consultation.ConsultationRepository
import com.calrenex.sanalmikroskopi.consultation.ConsultationType
import com.calrenex.sanalmikroskopi.consultation.model.TelepathFileGenericModelWrapper
import com.calrenex.sanalmikroskopi.tpCore.coreData.AppDatabase
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TPServerResponse
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.presentation.BackgroundServiceController
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.LogHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.ProgressListener
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.ProgressRequestBody
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.TelepathApiService
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.zip.FileCompressor
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.zip.ZipProgressInterface
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import java.io.File

/**
 * Holds no state of its own; all shared state lives in the passed repository, the item wrappers
 * and AppDatabase.
 */
class FileUploader(val consultaionRepository: ConsultationRepository, val app:Application) {



    /**
     * Returns the server file id, or -1 if the upload failed; nothing links the file to a case
     * here.
     */
    suspend fun sendFileForNewCase(tpFileGMW: TelepathFileGenericModelWrapper, caseServerId: Int = -1, caseType: ConsultationType): Int {

        tpFileGMW.state = GenericListItemState.ON_PROGRESS
        var file = tpFileGMW.item

        // Refreshing before the upload lets observers see ON_PROGRESS and the case status while
        // the request runs.
        consultaionRepository.updateActiveCaseFilesValue()
        consultaionRepository.updateCaseStatus(file.caseId)
        // Captured before sendFileCore, because a successful upload overwrites item.id with the
        // server id, and the repository maps are keyed by the old local id.
        val localId = file.id
        val serverFileId = sendFileCore( tpFileGMW)
        if (serverFileId == -1) {
            tpFileGMW.state = GenericListItemState.FAILED
        } else {
            // Looked up by the original file name, not the zip name, so annotated uploads still
            // update the row of the source file.
            updateRealFileDbMoldel(serverFileId, file.file.name)
            consultaionRepository.removeDeferredIntToUploadingCaseFilesHashMap(localId)
            consultaionRepository.changeHistoryIdValue(localId, serverFileId)
            tpFileGMW.state = GenericListItemState.SUCCESS
        }
        consultaionRepository.updateActiveCaseFilesValue()
        consultaionRepository.updateCaseStatus(file.caseId)


        return serverFileId
    }

    /**
     * Runs in GlobalScope, so the work is not tied to the caller's lifecycle. The Deferred yields
     * the upload's server id even when linking it to the case failed; in that case only the
     * wrapper state shows FAILED.
     */
    fun addFileToUploadedCase(tpGMW: TelepathFileGenericModelWrapper): Deferred<Int> = GlobalScope.async<Int> {

        val caseId = tpGMW.item.caseId
        val localId = tpGMW.item.id

        tpGMW.state = GenericListItemState.ON_PROGRESS
        consultaionRepository.updateActiveCaseFilesValue()
        consultaionRepository.updateCaseStatus(tpGMW.item.caseId)
        val sendFileResult = sendFileCore( tpGMW)
        // Linking is skipped when the upload gave no positive id, so a result of 0 counts as
        // failure just like -1.
        val addFileToCaseResult = if (sendFileResult < 1) -1 else addFileIdToCase(caseId, sendFileResult, tpGMW.caseType)

        if (addFileToCaseResult < 1) {
            tpGMW.state = GenericListItemState.FAILED
        } else {
            updateRealFileDbMoldel(sendFileResult, tpGMW.item.file.name)
            consultaionRepository.removeDeferredIntToUploadingCaseFilesHashMap(localId)
            consultaionRepository.changeHistoryIdValue(localId, sendFileResult)
            tpGMW.state = GenericListItemState.SUCCESS
        }
        consultaionRepository.updateActiveCaseFilesValue()
        consultaionRepository.updateCaseStatus(tpGMW.item.caseId)

        sendFileResult

    }

    /**
     * Returns 1 when the server accepts the link, and -1 on an HTTP error, a null body, a not-ok
     * server response or any exception.
     */
    private suspend fun addFileIdToCase(caseId: Int, fileId: Int, caseType: ConsultationType): Int {

        val retrofit = RetrofitTelepathClient.getRetrofit()
        val service = retrofit.create(TelepathApiService::class.java)

        // Shared by the LIVE and default branches. The case id key is "id" for
        // instant_consultation and "request_id" for consultation_request, for example {file_id=42,
        // request_id=7}.
        val bodyMap = HashMap<String, Int>()

        LogHelper.d("addFileIdToCaseX", "$fileId  $caseType")
        try {
            val result = when (caseType) {
                // Education material uses a typed Gson body instead of the map, so its case id is
                // serialized as education_material_id.
                ConsultationType.EDUCATION_MATERIAL -> {
                    LogHelper.d("addFileIdToCaseXE", "$fileId  $caseType")
                    val body = EducationMaterialAddFileIdRequest(caseId, fileId)

                    service.addFileIdToEduMatDeferred(body)
                }
                ConsultationType.LIVE -> {
                    bodyMap["file_id"] = fileId
                    bodyMap["id"] = caseId
                    service.addFileIdToCaseDeferred("instant_consultation", bodyMap)
                }
                else -> {
                    bodyMap["file_id"] = fileId
                    bodyMap["request_id"] = caseId
                    service.addFileIdToCaseDeferred("consultation_request", bodyMap)
                }
            }
            LogHelper.d("addFileIdToCaseXR", "response ${result?.isSuccessful}")
            if (result != null && result.isSuccessful) {
                if (result.body() != null) {
                    // Only the ok flag of the body is checked; its data is logged but not used.
                    val parseResult = result.body() as TPServerResponse<*>?


                    if (parseResult == null || parseResult.isNotOk()) {
                        LogHelper.d("addFileIdToCaseX", "not ok or data null: " + parseResult?.data?.toString())
                        return -1
                    }
                    LogHelper.d("addFileIdToCaseX", "success")


                } else {
                    LogHelper.d("addFileIdToCaseX", "resp body null")
                    return -1
                }
            } else {
                LogHelper.d("addFileIdToCaseX", "resp not succesfull")
                return -1
            }
            return 1



        } catch (e: Exception) {
            LogHelper.d("addFileIdToCaseX", "retrofit exception" + e.message)
            return -1
        }



    }
    /**
     * Request body for linking a file to education material; Gson writes caseId under the key
     * education_material_id.
     */
    data class EducationMaterialAddFileIdRequest(
            @SerializedName("education_material_id") val caseId: Int,
            @SerializedName("file_id") val fileId: Int
    )
    /**
     * Returns the server id taken from the first element of the response data, or -1 on any
     * failure along the way. It may change tpFileGMW.item.id, its progress and its state.
     */
    private suspend fun sendFileCore( tpFileGMW: TelepathFileGenericModelWrapper): Int {
        /**
         * Started before any zipping or network work, so the service runs for the whole upload.
         */
        BackgroundServiceController.startService()

        LogHelper.d("corxcorx", "begin")
        var file = tpFileGMW.item.file
        // annotated files are zipped together with their annotation images and config before upload
        if (tpFileGMW.item.isHas_annotations) {
            // The annotation row is found through the real-file row's local database id; without
            // it an annotated item cannot be uploaded.
            val annotationDbModel = AppDatabase.appDatabase.annotedVideoDbModelDAO().findAnnotedModelByTpRealFileLocalId(tpFileGMW.item.telepathFileRealFileDbModelLocalDbId)

            val filesToBeZipped = ArrayList<File>()

            val doctorFolderPath = FileHelper.getDoctorFolderPath()
            if (annotationDbModel == null) {
                return -1
            }

            val config = annotationDbModel.annotationConfig
            val images = config.annotationImages
            // Annotation images are expected in the doctor folder under their image_name.
            for (f in images.iterator()) {
                filesToBeZipped.add(File(doctorFolderPath + File.separator + f.image_name))
            }



            filesToBeZipped.add(file)

            var tmpConfigFile: File? = null
            if (annotationDbModel.annotationConfigJson != null) {
                LogHelper.d("zippp", "1")

                try {
                    tmpConfigFile = File.createTempFile("config", ".json")
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }

                // The config JSON goes into a temp file so it can be zipped like the other files.
                // It is added to the zip only if both the temp file exists and the write
                // succeeded.
                val writeToFileResukt = FileHelper.writeStringToFile(annotationDbModel!!.getAnnotationConfigJson(), tmpConfigFile)
                LogHelper.d("zippppp", annotationDbModel.getAnnotationConfigJson())

                if (writeToFileResukt && tmpConfigFile != null) {
                    filesToBeZipped.add(tmpConfigFile)
                }
            }


            var zippedFile: File? = null
            LogHelper.d("zippp", "2")




            // The zip is named after the source file without its extension, in the doctor folder;
            // for example clip.mp4 becomes <doctor folder>/clip.zip.
            val compressor = FileCompressor(doctorFolderPath + File.separator + FileHelper.getFileNameWithoutExtension(file.name) + ".zip")
            compressor.compressFiles(filesToBeZipped, object : ZipProgressInterface {
                // Zip progress uses the same progress field as the later upload, so the shown
                // percentage restarts at the upload stage.
                override fun onProgressChange(perc: Int) {
                    tpFileGMW.progress = perc
                    LogHelper.d("retroProgresx", "zip perc: " + perc)
                    consultaionRepository.updateActiveCaseFilesValue()

                }

                override fun onFinished(success: Boolean) {
                    zippedFile = compressor.zipFile
                    // The temp config is deleted whether or not zipping succeeded.
                    tmpConfigFile?.delete()


                }
            })

            tpFileGMW.state = GenericListItemState.ON_PROGRESS

            consultaionRepository.updateActiveCaseFilesValue()

            LogHelper.d("zippp", "3")

            if (zippedFile == null) {
                tpFileGMW.state = GenericListItemState.FAILED

                consultaionRepository.updateActiveCaseFilesValue()
                return -1

            }
            // An existing zip replaces the source file as the upload payload; the rest of the
            // method sends whichever file this leaves.
            file = if (zippedFile!!.exists()) {
                zippedFile!!
            } else {
                tpFileGMW.state = GenericListItemState.FAILED
                consultaionRepository.updateActiveCaseFilesValue()
                return -1

            }
        }

        LogHelper.d("sendCoreX ", "fileName: " + tpFileGMW.item.name)
        /**
         * The plain path string is parsed as a Uri only to look up the MIME type passed to the
         * request body.
         */
        val fileToBeUploadedUri = Uri.parse(file.toString())
        val fileExtension = FileHelper.getMimeTypeString(fileToBeUploadedUri)
        val progressListener = object : ProgressListener {
            // Each upload progress tick updates the wrapper and then refreshes both the file list
            // and the case's percentage in the repository.
            override fun onProgressUpdate(percentage: Int) {

                LogHelper.d("retroProgresx", percentage.toString())
                tpFileGMW.progress = percentage
                consultaionRepository.updateActiveCaseFilesValue()
                consultaionRepository.updateCasePercentage( tpFileGMW.item.caseId)
            }

            override fun onError(): Int {
                LogHelper.d("retroProgresx", "err")
                return -1
            }

            override fun onFinish() {
                LogHelper.d("retroProgresx", "fin")
            }
        }

        val requestFile = ProgressRequestBody(file, progressListener, fileExtension)


        val parsedFile: MultipartBody.Part
        /**
         * Zip uploads use the form field "file", while plain uploads use "patient_files-0-file".
         */
        if (tpFileGMW.item.isHas_annotations) {
            parsedFile = MultipartBody.Part.createFormData("file", file.name, requestFile)
        } else {
            parsedFile = MultipartBody.Part.createFormData("patient_files-0-file", file.name, requestFile)
        }

        // add another part within the multipart request
        val name = tpFileGMW.item.name.toRequestBody(MultipartBody.FORM)
        /**
         * Description and platform are sent only by uploadFile; uploadZipFile receives just the
         * name and the file part.
         */
        val description = tpFileGMW.item.description.toRequestBody(MultipartBody.FORM)
        val platform = "android".toRequestBody(MultipartBody.FORM)


        try {
            val retrofit = RetrofitTelepathClient.getRetrofit()


            val service = retrofit.create(TelepathApiService::class.java)
            val result: Response<*>
            // Every case type picks the same call here: uploadZipFile for annotated items and
            // uploadFile otherwise.
            result = when (tpFileGMW.caseType) {
                ConsultationType.LIVE -> {
                    if ( tpFileGMW.item.isHas_annotations) {
                        service.uploadZipFile(name, parsedFile)
                    } else {
                        service.uploadFile(name, description, platform, parsedFile)
                    }
                }
                ConsultationType.EDUCATION_MATERIAL -> {

                    if ( tpFileGMW.item.isHas_annotations) {
                        service.uploadZipFile(name, parsedFile)
                    } else {
                        service.uploadFile(name, description, platform, parsedFile)
                    }
                }
                else -> {
                    if ( tpFileGMW.item.isHas_annotations) {
                        LogHelper.d("retroUpl", "zip")
                        service.uploadZipFile(name, parsedFile)
                    } else {
                        LogHelper.d("retroUpl", "normal")
                        service.uploadFile(name, description, platform, parsedFile)
                    }
                }
            }

            // When this flag is set, the result is discarded and -1 is returned even after a
            // successful request.
            if (CaseHelper.fileUploadMustFail) {
                return -1
            }

            if (result.isSuccessful) {
                if (result.body() != null) {
                    // The data is treated as a list of ids, and only its first element is used. An
                    // empty list throws here, and the outer catch turns that into -1.
                    val parseResult = result.body() as TPServerResponse<ArrayList<Int>>?

                    if (parseResult == null || parseResult.isNotOk() || parseResult.data == null) {
                        LogHelper.d("repox sendFileResult ", "result not ok. isZipped: " + tpFileGMW.item.isHas_annotations + ", " + parseResult?.data as ArrayList<Int>?)
                        return -1
                    } else {

                        if (tpFileGMW.item.isHas_annotations) {
                            // The zip is deleted only after a successful response; on failure it
                            // stays in the doctor folder.
                            file.delete()
                        }
                        tpFileGMW.item.id = parseResult.data[0] as Int
                        LogHelper.d("repox sendFileResult ", tpFileGMW.item.name + " isZipped: " + tpFileGMW.item.isHas_annotations + ", " + parseResult.data[0] as Int)
                        return parseResult.data[0] as Int


                    }
                } else {
                    LogHelper.d("repox sendFileResult ", "resp body null")
                    return -1
                }
            } else {
                // This is the only failure branch in this method that sets FAILED; for the other
                // -1 returns, the callers set the state.
                tpFileGMW.state = GenericListItemState.FAILED
                LogHelper.d("repox sendFileResult ", "resp not succesfull")
                return -1
            }
        } catch (e: Exception) {
            // Catches every exception from the request or from parsing the result, and reports it
            // as -1.
            LogHelper.d("repox sendFileResult ", "most outer catch")
            return -1
        }


    }

    /**
     * Stores the server id on the real-file row found by file name. Returns the DAO update's
     * result, or -1 when no row has that name.
     */
    private fun updateRealFileDbMoldel(fileId: Int, realFileName: String): Int {
        val tmpRealFileDbModel = AppDatabase.appDatabase.telepathFileRealFileDbModelDAO().findByRealFileName(realFileName)

        return if (tmpRealFileDbModel != null) {
            tmpRealFileDbModel.tpServerFileId = fileId
            AppDatabase.appDatabase.telepathFileRealFileDbModelDAO().update(tmpRealFileDbModel)
        } else {
            -1
        }

    }

}
