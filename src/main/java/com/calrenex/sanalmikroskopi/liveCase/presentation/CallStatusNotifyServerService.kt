package com.calrenex.sanalmikroskopi.liveCase.presentation

import android.app.IntentService
import android.content.Intent
import com.calrenex.sanalmikroskopi.liveCase.data.LiveCaseService
import com.calrenex.sanalmikroskopi.liveCase.domain.model.AnswerCallRequestModel
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.DbHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient

/**
 * Tells the server, off the UI thread, that the called person rejected an invitation
 * ("calledPersonRejectedCall", with publisherId and invitationId) or that the caller cancelled it
 * ("callerCancelledCall", with invitationId). A failed call is only logged.
 */
class CallStatusNotifyServerService : IntentService("CallStatusNotifyServerService") {

    override fun onHandleIntent(intent: Intent?) {
        val extras = intent?.extras ?: return
        val invitationId = extras.getInt("invitationId", -1)
        try {
            val service = RetrofitTelepathClient.createApi(LiveCaseService::class.java)
            when (extras.getString("notificationType")) {
                "calledPersonRejectedCall" -> service.rejectCall(
                    AnswerCallRequestModel(extras.getInt("publisherId", -1), invitationId, DbHelper.getDeviceIdFromSP(this))
                ).execute().body()?.close()
                "callerCancelledCall" -> service.sendPublisherCancelledCallInfo(invitationId).execute().body()?.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
