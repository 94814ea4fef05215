/*
 * Creates a manual live session. The API call goes through TPApiCallAdapter, and its result is
 * handled in a coroutine launched on the main dispatcher of the given scope. An error finishes the
 * activity. On success, this device is marked as publisher and the current ImgTransferSession is
 * built from the returned token, API key and session id. The current user is attached as
 * publisher, and only then is the session started with initNotDummySession.
 */
package com.calrenex.sanalmikroskopi.liveCase.presentation

import com.sylerex.cabpresentation.handleDataHolderResult
import com.calrenex.sanalmikroskopi.liveCase.data.LiveCaseService
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ImgTransferSession
import com.calrenex.sanalmikroskopi.liveCase.domain.model.User
import com.calrenex.sanalmikroskopi.tpCore.coreData.apiAdapter.TPApiCallAdapter
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun ImgTransferActivity.loadManualSession(scope : CoroutineScope){
    val tpCallAdapter = TPApiCallAdapter()
    val call = tpCallAdapter.adapt {
        val tpApiService = RetrofitTelepathClient.createApi(LiveCaseService::class.java)
        tpApiService.createManualSession()
    }
    scope.launch(Dispatchers.Main) {
        handleDataHolderResult(
                result = call,
                whenError = { finish() }
        ) {
            this@loadManualSession.isPublisher = true
            this@loadManualSession.currentImgTransferSession = ImgTransferSession(
                    it.token,
                    it.apiKey,
                    it.sessionId
            )
            // The !! cannot fail because the session was assigned just above.
            with(this@loadManualSession.currentImgTransferSession!!) {
                publisher = User(
                        currentUserName,
                        currentUserId
                )
            }
            this@loadManualSession.initNotDummySession()
        }
    }
}
