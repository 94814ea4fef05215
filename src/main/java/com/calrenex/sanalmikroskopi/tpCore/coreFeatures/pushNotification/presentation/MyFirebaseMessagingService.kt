/*
 * Receives push messages, cuts the JSON payload out of the message data, and routes it by its type
 * string. Depending on the type, a handler posts a system notification, sends a Bundle to an open
 * call or image-transfer screen through that screen's static Handler, or updates the consultation
 * repository. Sending only happens while the static flags on CallAnswerActivity and
 * ImgTransferActivity show those screens as active. A refreshed token is posted to the main thread
 * and uploaded as an UpdateNotificationTokenRequest.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.pushNotification.presentation

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

import com.sylerex.genericlistfragment.view.GenericFragmentCore
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.ConsultationRepository
import com.calrenex.sanalmikroskopi.consultation.ConsultationType
import com.calrenex.sanalmikroskopi.consultation.model.Consultation
import com.calrenex.sanalmikroskopi.consultation.model.ConsultationGenericModelWrapper
import com.calrenex.sanalmikroskopi.liveCase.presentation.CallAnswerActivity
import com.calrenex.sanalmikroskopi.liveCase.presentation.ImgTransferActivity
import com.calrenex.sanalmikroskopi.liveCase.presentation.ImgTransferSubscriberBridgeActivity
import com.calrenex.sanalmikroskopi.tpCore.TelepathApp
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TPServerResponse
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.MinimalExpertForListing
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.DbHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.JsonParsers
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.pushNotification.domain.UpdateNotificationTokenRequest
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.PushNotificationHelper

import org.json.JSONException
import org.json.JSONObject
import org.koin.core.KoinComponent
import org.koin.core.scope.Scope

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyFirebaseMessagingService : FirebaseMessagingService(), KoinComponent {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        try {
            // Take the payload after "data=" and drop the closing brace of the map's string form
            val rawPayload =
                remoteMessage.data.toString().split("data=")
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()[1]
            // Example: for the map string {data={"t":"x"}}, splitting gives "{" and {"t":"x"}},
            // and dropping the last character leaves {"t":"x"}. If the string has no "data=",
            // index 1 throws and the catch below logs it.
            val fullLoad = rawPayload.substring(0, rawPayload.length - 1)
            val notification = JsonParsers.parseNotification(fullLoad)
            // Index 0 is the dispatch key and index 1 the handler argument, so the message is
            // dropped unless both are present.
            if (notification == null || notification[0] == null || notification[1] == null) {
                Log.d(TAG, "Notification is null")
                return
            }
            // The shared downloader is set only when it is null and a stored session exists;
            // otherwise it stays null and is checked again on the next message.
            GenericFragmentCore.okHttp3Downloader ?: run {
                if (DbHelper.getSessionFromSP(this) != null) {
                    GenericFragmentCore.okHttp3Downloader =
                        RetrofitTelepathClient.getClientForPicasso()
                }
            }

            // A type string that matches no branch is ignored. Both consultation types use one
            // handler and differ only by the case-type constant.
            when (notification[0]) {
                "consultationRequestReceived" -> parseConsultationNotification(
                    notification[1]!!,
                    CASE_TYPE_RCVD
                )
                "imageTransferSession" -> startImgTransferSubscriberActivity(notification[1]!!)
                "rejectCall" -> rejectCall(notification[1]!!)
                "acceptCall" -> acceptCall(notification[1]!!)
                "callStopped" -> parseCallStoppedNotification(notification[1]!!)
                "consultationRequestAnswered" -> parseConsultationNotification(
                    notification[1]!!,
                    CASE_TYPE_SENT
                )
                "instantConsultationAnswered" -> parseLiveConsultationNotification(notification[1]!!)
                "alert_logout" -> PushNotificationHelper.showLoggedOutNotification(notification[1]!!, this)
            }
            Log.d(TAG, "Notification Message Data: $fullLoad @")
        } catch (e: Exception) {
            // Any exception, from the split, a handler or a parser, is only logged here and never
            // rethrown.
            Log.d(TAG, "error: ${e.message} @")
        }
    }

    /**
     * Tells the call screen "callerClosed" only while it reports an active call.
     */
    private fun parseCallStoppedNotification(load: String) {
        if (!CallAnswerActivity.callIsActive) return
        sendMessageToActivity(CallAnswerActivity.mHandler, "callerClosed", load)
    }

    private fun parseLiveConsultationNotification(load: String) {
        try {
            val data = JSONObject(load)
            val senderName = data.getString("sender_name")
            val id = data.getInt("consultation_id")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts a consultation notification unless the user sent it. While the app is in the
     * foreground, it also gives the repository a minimal consultation that holds only the sender
     * name and id.
     */
    private fun parseConsultationNotification(load: String, type: String) {
        try {
            val data = JSONObject(load)
            val senderName = data.getString("sender_name")
            val ownName = DbHelper.getUserNameFromSP(this)
            // A null stored name never matches, so the notification still shows when no user name
            // is saved.
            if (ownName != null && ownName == senderName) {
                return
            }
            val id = data.getInt("consultation_id")
            // Any type other than CASE_TYPE_RCVD, such as CASE_TYPE_SENT, maps to REPLIED.
            val consType =
                if (type == CASE_TYPE_RCVD) ConsultationType.RECEIVED_NEW else ConsultationType.REPLIED
            val message = getString(R.string.new_consultation_request)
            PushNotificationHelper.makeNewConsNotification(senderName, id, consType, message, this)
            if (TelepathApp.isAppInForeground) {
                // The repository is looked up from Koin's root scope each time, not injected.
                val rootScope: Scope = getKoin()._scopeRegistry.rootScope
                val consultationRepository = rootScope.get<ConsultationRepository>()
                consultationRepository.onCaseNotification(
                    ConsultationGenericModelWrapper(
                        Consultation(
                            sender = MinimalExpertForListing(
                                name = senderName
                            ),
                            id = id
                        ),
                        consType
                    ), id
                )
            }
        } catch (e: JSONException) {
            // Only JSONException is caught here, so other exceptions reach the catch in
            // onMessageReceived.
            e.printStackTrace()
        }
    }

    /**
     * Ignored unless an image transfer is active. Unlike acceptCall, it sends the value from
     * JsonParsers.getRejecterName, not the raw payload.
     */
    private fun rejectCall(load: String) {
        if (!ImgTransferActivity.imgTransferIsActive) return
        val rejecterName = JsonParsers.getRejecterName(load, this)
        sendMessageToActivity(ImgTransferActivity.mHandler, "rejectCall", rejecterName)
    }

    private fun acceptCall(load: String) {
        if (!ImgTransferActivity.imgTransferIsActive) return
        sendMessageToActivity(ImgTransferActivity.mHandler, "acceptCall", load)
    }

    /**
     * Puts the type and text in a Bundle under "messageType" and "message". If the target handler
     * is null, nothing is sent.
     */
    private fun sendMessageToActivity(
        mHandler: Handler?,
        messageType: String,
        messageObject: String
    ) {
        val message = Message.obtain()
        val bundle = Bundle()
        bundle.putString("messageType", messageType)
        bundle.putString("message", messageObject)
        message.data = bundle
        mHandler?.sendMessage(message)
    }

    /**
     * Sends "finishSelf" with an empty payload to the bridge screen's handler.
     */
    private fun closeBridgeActivity() {
        sendMessageToActivity(ImgTransferSubscriberBridgeActivity.mHandler, "finishSelf", "")
    }

    private fun startImgTransferSubscriberActivity(transferSessionJson: String) {
        // A new session is not announced while a transfer or call is active. Otherwise any open
        // bridge screen is told to close before the notification is posted.
        if (ImgTransferActivity.imgTransferIsActive || CallAnswerActivity.callIsActive) return
        closeBridgeActivity()
        PushNotificationHelper.makeNewLiveConsNotification(transferSessionJson, this)
    }

    override fun onNewToken(refreshedToken: String) {
        super.onNewToken(refreshedToken)
        Log.d(TAG, "Refreshed token: $refreshedToken")
        // The upload is posted to the main looper, so the request is enqueued from the main
        // thread.
        Handler(Looper.getMainLooper()).post { sendRegistrationToServer(refreshedToken) }
    }

    private fun sendRegistrationToServer(token: String?) {
        // A null token sends no request.
        token?.let {
            RetrofitTelepathClient.createApi().updateNotificationToken(
                UpdateNotificationTokenRequest(it)
            )?.enqueue(object : Callback<TPServerResponse<Int>> {
                // Both callbacks are empty, so the outcome of the upload is not acted on.
                override fun onFailure(call: Call<TPServerResponse<Int>>, t: Throwable) {
                }

                override fun onResponse(
                    call: Call<TPServerResponse<Int>>,
                    response: Response<TPServerResponse<Int>>
                ) {
                }
            })
        }
    }

    companion object {
        private const val TAG = "FCMService"
        /**
         * These are passed to parseConsultationNotification to choose RECEIVED_NEW or REPLIED.
         */
        val CASE_TYPE_SENT = "sent"
        val CASE_TYPE_RCVD = "received"
    }
}
