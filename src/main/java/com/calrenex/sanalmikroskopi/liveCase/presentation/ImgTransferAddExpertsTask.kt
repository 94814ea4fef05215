/*
 * Sends a request that adds an expert to the activity's current image-transfer session and hands
 * the wrapped result to the activity on the main thread. addExperts wraps the Retrofit service
 * call in TPApiCallAdapter.adapt, then launches a Main-dispatcher coroutine in the given scope
 * that passes that result to handleDataHolderResult.
 */
package com.calrenex.sanalmikroskopi.liveCase.presentation

import com.sylerex.cabpresentation.handleDataHolderResult
import com.calrenex.sanalmikroskopi.liveCase.data.LiveCaseService
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ImgTransferAddParticipantModel
import com.calrenex.sanalmikroskopi.tpCore.coreData.apiAdapter.TPApiCallAdapter
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ImgTransferAddExpertsTask(imgTransferActivity: ImgTransferActivity, expertIds: IntArray) {
    private val activity: ImgTransferActivity
    private val ids: IntArray

    init {
        activity = imgTransferActivity
        ids = expertIds
    }

    suspend fun addExperts(scope: CoroutineScope) {
        val callAdapter = TPApiCallAdapter()
        val apiCall = callAdapter.adapt {
            val api: LiveCaseService =
                RetrofitTelepathClient.createApi(LiveCaseService::class.java)
            // Only the first id is sent. An empty array throws here, as does a null
            // currentImgTransferSession.
            val dto =
                ImgTransferAddParticipantModel(ids[0], activity.currentImgTransferSession!!.sessionId)
            api.sendNewParticipantForImgTransRequest(dto)
        }

        scope.launch(Dispatchers.Main) {
            activity.handleDataHolderResult(apiCall)
        }
    }
}
