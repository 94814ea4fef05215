/*
 * Tells the server that publishing began for the given session. It creates LiveCaseService through
 * the activity's apiCreate and returns that call's result.
 */
package com.calrenex.sanalmikroskopi.liveCase.presentation

import com.calrenex.sanalmikroskopi.liveCase.data.LiveCaseService
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ImgTransferSession
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.apiCreate

suspend fun ImgTransferActivity.notifyPublishStarted(session : ImgTransferSession) = run {
                val  tpApiService : LiveCaseService = this.apiCreate(LiveCaseService::class.java)
                tpApiService.notifyPublishStarted(session.sessionId)

}
