/*
 * Uploads a new case in two phases. sendCaseCore marks the wrapper as in progress and starts one
 * async upload per attached file on the IO dispatcher. It registers each Deferred with the
 * repository, waits for them all and collects the server file ids that come back. With no ids the
 * case is marked failed; otherwise sendCaseBody posts either an education-material request or a
 * multipart consultation form, then sets the wrapper state from the result. Both the early failure
 * return and the end of sendCaseBody call updateActiveCasesValue.
 */
package com.calrenex.sanalmikroskopi.consultation.data.service

import android.app.Application

import com.sylerex.dataholder.DataHolder
import com.sylerex.genericlistfragment.model.GenericListItemState
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.consultation.ConsultationRepository
import com.calrenex.sanalmikroskopi.consultation.ConsultationType
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.EducationMaterial
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.EducationMaterialCreateRequest
import com.calrenex.sanalmikroskopi.consultation.model.ConsultationGenericModelWrapper
import com.calrenex.sanalmikroskopi.consultation.model.TelepathFileGenericModelWrapper
import com.calrenex.sanalmikroskopi.tpCore.coreData.apiAdapter.TPApiCallAdapter
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.LogHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import okhttp3.MultipartBody

import org.koin.core.KoinComponent
import org.koin.core.inject

class CaseUploader(val consultaionRepository: ConsultationRepository, val app: Application) : KoinComponent {

    fun sendCaseCore(consultationGMW: ConsultationGenericModelWrapper, telepathFileGMWs: ArrayList<out GenericListItemWrapper<TelepathFile>>, caseType: ConsultationType): Job {
        // The state is set before launching, so observers see progress even before the coroutine
        // runs.
        consultationGMW.state = GenericListItemState.ON_PROGRESS

        return GlobalScope.launch(Dispatchers.IO) {

            val consultation = consultationGMW.item
            //upload every file in parallel and collect the server ids of the ones that succeed

            val coroutineScope = this
            // Each Deferred yields the server id of one uploaded file; fileServerIds gets only the
            // ids whose upload finished without an exception, so it can be shorter than the file
            // list.
            val allFileUploadDeferreds = arrayListOf<Deferred<Int>>()

            val fileServerIds = arrayListOf<Int>()

            telepathFileGMWs.forEach { telepathFileGMW ->

                val newAsync = coroutineScope.async {
                    // FileUploader is resolved through Koin inside each async block.
                    val fileUploader: FileUploader by inject()

                    val telepathFileGMW = telepathFileGMW as TelepathFileGenericModelWrapper

                    fileUploader.sendFileForNewCase(telepathFileGMW, consultation.id, caseType)

                }

                // The Deferred is stored under the file's local id, so the repository can reach
                // each running upload by that id.
                consultaionRepository.addDeferredIntToUploadingCaseFilesHashMap(telepathFileGMW.item.id, newAsync)

                allFileUploadDeferreds.add(newAsync)
            }


            LogHelper.d("corxcorx","before await")

            // Results are awaited in list order. An exception from join or await is caught and
            // that file is left out; for example, three files with one cancelled give two ids.
            allFileUploadDeferreds.map { deferred ->
                try {
                    //joining deferred to check cancellation
                    deferred.join()
                    fileServerIds.add(deferred.await())
                } catch (e: Exception) {
                    LogHelper.d("corxcorx","subroutine cancel exception")
                }
            }
            LogHelper.d("corxcorx","after await")


            // The case body is sent only if at least one file upload returned an id.
            if (fileServerIds.size == 0) {
                consultationGMW.state = GenericListItemState.FAILED
                consultaionRepository.updateActiveCasesValue()
                return@launch
            }

            sendCaseBody(consultationGMW, fileServerIds, caseType)

        }
    }


    /**
     * Builds and posts the case body for the collected file ids, then maps the DataHolder result
     * onto the wrapper state.
     */
    suspend fun sendCaseBody(consultationGMW: ConsultationGenericModelWrapper, fileServerIds:ArrayList<Int>, caseType: ConsultationType){
        //send case body
        val postRequest = when(caseType){
            ConsultationType.EDUCATION_MATERIAL -> {
                val educationMaterial = consultationGMW.item as EducationMaterial

                TPApiCallAdapter().adapt {
                    val api = RetrofitTelepathClient.createApi(CasesService::class.java)
                    // The request carries the title, the folder id and all collected file ids as
                    // an array.
                    api.createEducationMaterial(EducationMaterialCreateRequest(educationMaterial.title, educationMaterial.folder!!.id, fileServerIds.toIntArray()))
                }
            }
            else -> {
                val multiPartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                // Each file id becomes a checkbox-style field, for example id 42 gives
                // "file-cb-42" = "on".
                fileServerIds.forEach{ id -> multiPartBody.addFormDataPart("file-cb-${id}", "on") }

                // Case info strings are copied as form fields, and keys whose value is null are
                // skipped.
                consultationGMW.item.caseInfo?.strings?.let { stringsHashMap ->
                    stringsHashMap.keys.forEach { key ->
                        stringsHashMap[key]?.let { value ->
                            multiPartBody.addFormDataPart(key, value)
                        }
                    }
                }

                // Each receiver is added the same way as "doctor-cb-<id>" = "on".
                consultationGMW.item.receivers.forEach{ expert ->
                    multiPartBody.addFormDataPart("doctor-cb-${expert.id}", "on")
                }

                TPApiCallAdapter().adapt {
                    val api = RetrofitTelepathClient.createApi(CasesService::class.java)
                    api.sendConsultation(multiPartBody.build())
                }
            }
        }

        //in any state updateActiveCases
        when (postRequest) {
            is DataHolder.Success -> {


                consultationGMW.state = GenericListItemState.SUCCESS

                //Remove jobFromUploadingCases if it is successful
                consultaionRepository.removeJobTouploadingCasesHashMap(consultationGMW.item.id)

                // These repository calls find their entries by the old local case id, so they must
                // run before the id is replaced on the item below.
                consultaionRepository.changeHistoryIdValue(consultationGMW.item.id, (postRequest.data as Int))
                consultaionRepository.informCaseIdChange(consultationGMW.item.id, (postRequest.data as Int))


                consultaionRepository.updateActiveCaseFilesCaseIdValue(consultationGMW.item.id, (postRequest.data as Int))
                consultationGMW.item.id = (postRequest.data as Int)
            }

            is DataHolder.Fail -> {
                consultationGMW.state = GenericListItemState.FAILED
            }

            is DataHolder.Loading -> {
                // A Loading result leaves the case shown as in progress.
                consultationGMW.state = GenericListItemState.ON_PROGRESS
            }


        }

        // This runs for every result branch, so the list of active cases is refreshed.
        consultaionRepository.updateActiveCasesValue()


    }
}
