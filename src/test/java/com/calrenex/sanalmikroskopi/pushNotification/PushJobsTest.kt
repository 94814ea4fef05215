/*
 * Feeds push messages straight into MyFirebaseMessagingService under Robolectric and checks what
 * each notificationType leads to. The types covered are case notifications that open the case
 * detail, a full-screen call invitation, reactions on open call screens, a logout alert, and a
 * refreshed token being registered. push() wraps the type and its load as JSON in the data extra
 * of an FCM messaging-event intent, and start() hands that intent to a new service instance.
 * Results are read from the shadow NotificationManager, from saved pending intents, from toasts
 * and from the server's devices state.
 */
package com.calrenex.sanalmikroskopi.pushNotification

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import com.calrenex.sanalmikroskopi.AppTest
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.Constant
import com.calrenex.sanalmikroskopi.consultation.ConsultationType
import com.calrenex.sanalmikroskopi.consultation.presentation.CaseDetailActivity
import com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation.DashboardActivity
import com.calrenex.sanalmikroskopi.liveCase.presentation.CallAnswerActivity
import com.calrenex.sanalmikroskopi.liveCase.presentation.ImgTransferActivity
import com.calrenex.sanalmikroskopi.liveCase.presentation.ImgTransferSubscriberBridgeActivity
import com.calrenex.sanalmikroskopi.signinupout.presentation.LoginActivity
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.Constants
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.pushNotification.presentation.MyFirebaseMessagingService
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J06: push messages as FCM hands them to the app's messaging service, and a new token sent to the server. */
class PushJobsTest : AppTest() {
    /**
     * Both are getters, so each use looks up the application and its notification manager shadow
     * again.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Test
    fun caseNotificationsOpenTheCaseButNotOwnOnes() {
        val dash = next(signIn(), DashboardActivity::class.java)
        // Consultations 7 and 8 come from other users, while consultation 9 names the signed-in
        // user as its sender.
        push("consultationRequestReceived", """{"sender_name":"Mehmet Demir","consultation_id":7}""")
        push("consultationRequestAnswered", """{"sender_name":"Zeynep Arslan","consultation_id":8}""")
        push("consultationRequestReceived", """{"sender_name":"Ayse Kaya","consultation_id":9}""")
        // Each case notification is posted under the consultation id. Its text is the sender name,
        // and its content intent opens CaseDetailActivity with that id and the matching
        // ConsultationType.
        for ((id, sender, type) in listOf(Triple(7, "Mehmet Demir", ConsultationType.RECEIVED_NEW), Triple(8, "Zeynep Arslan", ConsultationType.REPLIED))) {
            val n = notifications.getNotification(id)
            assertEquals(sender, n.extras.getString(Notification.EXTRA_TEXT))
            val open = shadowOf(n.contentIntent).savedIntent
            assertEquals(CaseDetailActivity::class.java.name, open.component!!.className)
            assertEquals(id, open.getIntExtra(Constant.CONS_ID_KEY, -1))
            assertEquals(type, open.getSerializableExtra(Constant.CONS_DETAIL_TYPE_KEY))
        }
        // the user's own case is not announced to them
        assertNull(notifications.getNotification(9))
        // with the app in front, the pushed cases also reach the in-app list's badge
        waitUntil { dash.findViewById<android.widget.TextView>(R.id.mainActNotificationTV).text.toString() == "2" }
    }

    @Test
    fun liveCallInvitationIsShownUnlessACallIsUpAndCallerStopClosesIt() {
        next(signIn(), DashboardActivity::class.java)
        val session = """{"sessionId":"s1","token":"T1==abc","apiKey":"key","invitationId":3,"publisher":{"id":2,"name":"Mehmet Demir"}}"""
        push("imageTransferSession", session)
        // The invitation is posted under CALL_NOTIFICATION_ID with a full-screen intent to the
        // subscriber bridge, carrying the session JSON unchanged.
        val call = shadowOf(notifications.getNotification(Constant.CALL_NOTIFICATION_ID).fullScreenIntent).savedIntent
        assertEquals(ImgTransferSubscriberBridgeActivity::class.java.name, call.component!!.className)
        assertEquals("USER_MODE_SUBSCRIBER", call.getStringExtra("USER_MODE_KEY"))
        assertEquals(session, call.getStringExtra("SESSION_JSON_INVITATION_KEY"))

        // Clearing notifications makes the assertNull below depend only on the second push.
        app.getSystemService(NotificationManager::class.java).cancelAll()
        // With CallAnswerActivity open, the same invitation is expected not to be posted again.
        val answer = Robolectric.buildActivity(CallAnswerActivity::class.java, Intent().putExtra("docName", "Mehmet Demir")).setup().get()
        push("imageTransferSession", session)
        assertNull(notifications.getNotification(Constant.CALL_NOTIFICATION_ID))
        // callStopped makes the answer screen finish with callerClosed set to true in its result.
        push("callStopped", "{}")
        waitUntil { answer.isFinishing }
        assertTrue(shadowOf(answer).resultIntent.getBooleanExtra("callerClosed", false))
    }

    @Test
    fun rejectReachesTheRunningCallScreen() {
        val dash = next(signIn(), DashboardActivity::class.java)
        // The live-consultation item leads through the bridge to ImgTransferActivity, which is the
        // screen that receives rejectCall.
        dash.findViewById<View>(R.id.openLiveConsActivityMainItem).performClick()
        val bridge = next(dash, ImgTransferSubscriberBridgeActivity::class.java)
        next(bridge, ImgTransferActivity::class.java)
        // The rejection appears as a toast beginning with the name from the load.
        push("rejectCall", """{"name":"Mehmet Demir"}""")
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("Mehmet Demir") == true }
    }

    @Test
    fun logoutAlertOpensLoginAndNewTokenReachesServer() {
        next(signIn(), DashboardActivity::class.java)
        push("alert_logout", """{"msg":"You were signed out by the administrator"}""")
        // The logout alert is posted under LOGGED_OUT_NOTF_ID with the message from the load as
        // its text.
        val n = notifications.getNotification(Constants.LOGGED_OUT_NOTF_ID)
        assertEquals("You were signed out by the administrator", n.extras.getString(Notification.EXTRA_TEXT))
        // Starting MainActivity with the notification's saved intent leads to LoginActivity.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(n.contentIntent).savedIntent).setup().get()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component!!.className)

        // A token refresh carries the token in EXTRA_NEW_TOKEN. The wait ends when the server
        // lists a device with that token for user 1.
        start(Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra(FirebaseMessagingService.EXTRA_NEW_TOKEN, "token-2"))
        waitUntil { devices().any { it.field("token") == "token-2" && it.field("user") == 1 } }
    }

    private fun push(type: String, load: String) =
        start(Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("data", JSONObject().put("notificationType", type).put("load", load).toString()))

    private fun start(intent: Intent) {
        // A new service instance is used for every message: created, then given one start command
        // with flags 0 and start id 1.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    /**
     * Lists the values of the server state's devices map, throwing on a null value.
     */
    private fun devices(): List<Any> = (state().field("devices") as Map<*, *>).values.map { it!! }

}
