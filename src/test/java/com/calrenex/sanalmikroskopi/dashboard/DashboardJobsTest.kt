/*
 * Runs dashboard journeys against the test server: tile and drawer navigation with the click lock,
 * the minimum-version update prompt, feedback sending, and the unread-case notification drawer
 * with its badge. Server-side state is read and altered by reflection through `state()` and
 * `field`. Cases from other doctors are created with plain OkHttp calls that log in, upload a file
 * and post a request. `describe` turns each started intent into a short label, so a whole sequence
 * of navigation can be compared as one list.
 */
package com.calrenex.sanalmikroskopi.dashboard

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.calrenex.sanalmikroskopi.AppTest
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.Constant
import com.calrenex.sanalmikroskopi.consultation.presentation.CaseDetailActivity
import com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation.DashboardActivity
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.drawerpage.DashboardDrawerMenuActionsActivity.Companion.PAGE_MODE_KEY
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.pushNotification.presentation.MyFirebaseMessagingService
import com.google.firebase.messaging.FirebaseMessagingService
import org.json.JSONObject
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sylerex.genericlistfragment.view.GenericFragmentCore
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.regex.Pattern

class DashboardJobsTest : AppTest() {

    // J07: every tile and drawer entry starts its screen; the minimum version from the server decides the update prompt.
    @Test
    fun tilesAndDrawerOpenTheirScreensAndOldVersionIsSentToTheStore() {
        val dash = signedInDashboard()
        val tiles = listOf(R.id.openLiveConsActivityMainItem, R.id.openSendCaseToMyselfActivitytMainItem,
            R.id.openSendCaseActivitytMainItem, R.id.openEduMatActivitytMainItem,
            R.id.userManagementActivitytMainItem, R.id.manualSessionfActivitytMainItem)
        val opened = tiles.map { id ->
            dash.findViewById<View>(id).performClick()
            // The first tap's intent is taken before the second tap, so the null check below sees
            // only what the second tap started.
            val intent = shadowOf(dash).nextStartedActivity
            // a second tap within the click lock starts nothing
            dash.findViewById<View>(id).performClick()
            assertNull(shadowOf(dash).nextStartedActivity)
            // Moving the main looper clock 1001 ms past the tap ends the lock, so the next tile's
            // first tap goes through.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001))
            describe(intent)
        }
        assertEquals(listOf("ImgTransferSubscriberBridgeActivity", "SendFilesActivity MY_CASES", "SendFilesActivity NEW",
            "EducationMaterialsActivity", "DashboardDrawerMenuActionsActivity MY_ACCOUNT",
            "DashboardDrawerMenuActionsActivity SHOW_MANUAL_SESSION"), opened)

        val menu = dash.findViewById<NavigationView>(R.id.navigationView).menu
        val items = listOf(R.id.my_profile_menu_item, R.id.received_consultation_requests_drawer_menu_item,
            R.id.sent_consultation_requests_drawer_menu_item, R.id.my_cases_at_system_drawer_menu_item,
            R.id.my_live_consultations, R.id.device_my_files_drawer_menu_item, R.id.open_gallery_drawer_menu_item,
            R.id.data_usage, R.id.tutorial_drawer_menu_item)
        // Drawer items are read back to back without advancing the clock, so they are not held by
        // the tiles' click lock.
        val drawer = items.map { id ->
            menu.performIdentifierAction(id, 0)
            describe(shadowOf(dash).nextStartedActivity)
        }
        // The gallery entry has no component, so its label is made of the action and the MIME
        // type.
        assertEquals(listOf("ProfileActivity", "ConsultationsActivity RECEIVED", "ConsultationsActivity SENT",
            "DashboardDrawerMenuActionsActivity SHOW_MY_CASES", "DashboardDrawerMenuActionsActivity MY_LIVE_CONS",
            "DashboardDrawerMenuActionsActivity FILES_AT_DEVICE", "android.intent.action.VIEW image/*",
            "DashboardDrawerMenuActionsActivity DATA_USAGE", "DashboardDrawerMenuActionsActivity SHOW_TUTORIALS"), drawer)

        // the server's minimum equals this build: no prompt; a higher one sends the user to the store
        val update = dash.getString(R.string.please_update_your_app)
        assertNull(dialogShowing(update))
        // The seed object inside the server state holds the minimum version the server reports.
        val seed = state().field("seed")!!
        // 55 is above this build's version, so the app must now ask for an update.
        seed.javaClass.getDeclaredField("minVersion").apply { isAccessible = true }.setInt(seed, 55)
        // A fresh dashboard is built so the new minimum is fetched, rather than the one already
        // handled.
        val again = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        waitUntil { dialogShowing(update) != null }
        dialogShowing(update)!!.findViewById<Button>(R.id.sapButtonPositive).performClick()
        assertEquals("market://details?id=com.calrenex.sanalmikroskopi", shadowOf(again).nextStartedActivity.dataString)
        // Besides opening the store page, OK must end the app's process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()))
    }

    // J07: after a fresh sign-in with an outdated build the prompt stays when the profile comes in after it, until OK opens the store.
    @Test
    fun updatePromptAfterAFreshSignInStaysUntilOk() {
        val seed = state().field("seed")!!
        seed.javaClass.getDeclaredField("minVersion").apply { isAccessible = true }.setInt(seed, 55)
        val main = signIn()
        // the profile is answered only once the prompt shows
        server.heldPaths = Pattern.compile("/api/v2/doctor/.*")
        server.requestsHeld = CountDownLatch(1)
        val dash = next(main, DashboardActivity::class.java)
        val update = dash.getString(R.string.please_update_your_app)
        waitUntil { dialogShowing(update) != null }
        server.requestsHeld!!.countDown()
        // The profile arriving after the prompt must not close or replace it.
        waitUntil { AppDataHolder.currentUserLiveData.value != null }
        // Drains the intents started so far, so the next one read is the store intent from the OK
        // tap.
        while (shadowOf(dash).nextStartedActivity != null) Unit
        (dialogShowing(update) ?: throw AssertionError("the update prompt was closed")).findViewById<Button>(R.id.sapButtonPositive).performClick()
        assertEquals("market://details?id=com.calrenex.sanalmikroskopi", shadowOf(dash).nextStartedActivity.dataString)
    }

    // J08: feedback from the drawer reaches the server; fewer than 3 characters can't be sent.
    @Test
    fun feedbackIsSentFromTheDrawer() {
        val dash = signedInDashboard()
        val thanks = dash.getString(R.string.thanks_for_your_feedback)
        for (text in listOf("The zoom works well", "Please add dark mode")) {
            dash.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.send_feedback_drawer_item, 0)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            val field = dialog.findViewById<EditText>(R.id.text_field_popup_ET)!!
            // Two characters keep the send button disabled.
            field.setText("ok")
            assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled)
            field.setText(text)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // Each round closes the thanks dialog before the drawer is used again.
            waitUntil { dialogShowing(thanks) != null }
            dialogShowing(thanks)!!.findViewById<Button>(R.id.sapButtonPositive).performClick()
        }
        // The messages are read from the server's stored feedback list, in arrival order.
        val sent = (state().field("feedback") as List<*>).map { it!!.field("message") }
        assertEquals(listOf("The zoom works well", "Please add dark mode"), sent)
    }

    // J09: unread received cases fill the end drawer and the badge; a click opens the case and counts it read once.
    @Test
    fun notificationListShowsUnreadCasesAndOpensThem() {
        val first = sendCase("mehmet.demir@example.com", "secret2", 1, "Skin biopsy")
        val second = sendCase("zeynep.arslan@example.com", "secret3", 1, "Thyroid smear")
        val dash = signedInDashboard()
        val badge = dash.findViewById<TextView>(R.id.mainActNotificationTV)
        // Both cases target user id 1, and the badge must count both as unread.
        waitUntil(30) { badge.visibility == View.VISIBLE && badge.text == "2" }
        // a push for a case already in the list: still two unread, the case listed once
        val push = JSONObject().put("notificationType", "consultationRequestReceived")
            .put("load", JSONObject().put("sender_name", "Zeynep Arslan").put("consultation_id", second).toString())
        // The data push is handed to the messaging service as a raw messaging-event intent, run
        // through create and one start command.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
            .putExtra("data", push.toString())).create().startCommand(0, 1)
        // Several idle rounds give work posted by the service time to reach the badge.
        repeat(5) { shadowOf(Looper.getMainLooper()).idle() }
        assertEquals("2", badge.text)

        dash.findViewById<View>(R.id.mainActNotificationIconIV).performClick()
        val list = dash.findViewById<View>(R.id.inAppNotificationDrawerFragmentLayout).findViewById<RecyclerView>(R.id.recyclerView)
        val row = { i: Int -> list.findViewHolderForAdapterPosition(i)?.itemView }
        waitUntil { list.adapter?.itemCount == 2 && row(1) != null }
        // Rows are newest first, so the later case's sender heads the list.
        assertEquals(listOf("Zeynep Arslan", "Mehmet Demir"), (0..1).map { visibleTexts(row(it)!!)[0] })
        row(0)!!.performClick()
        val opened = shadowOf(dash).nextStartedActivity
        assertEquals(CaseDetailActivity::class.java.name, opened.component?.className)
        assertEquals(second, opened.getIntExtra(Constant.CONS_ID_KEY, -1))
        // Opening the later case lowers the unread count by one.
        waitUntil { badge.text == "1" }
        // the same case again: still one unread
        waitUntil { row(0) != null }
        row(0)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(second, shadowOf(dash).nextStartedActivity.getIntExtra(Constant.CONS_ID_KEY, -1))
        assertEquals("1", badge.text)
        row(1)!!.performClick()
        assertEquals(first, shadowOf(dash).nextStartedActivity.getIntExtra(Constant.CONS_ID_KEY, -1))
        // With both cases opened the badge is hidden rather than showing 0.
        waitUntil { badge.visibility == View.GONE }
        // the server unreachable: a refresh shows the error, not an empty list
        server.stop()
        (dash.supportFragmentManager.findFragmentById(R.id.inAppNotificationDrawerFragmentLayout) as GenericFragmentCore<*>).reloadData()
        val info = dash.findViewById<View>(R.id.inAppNotificationDrawerFragmentLayout).findViewById<TextView>(R.id.recyclerViewInfoText)
        waitUntil { list.adapter?.itemCount == 0 && info.visibility == View.VISIBLE && info.text == dash.getString(R.string.error) }
    }

    private fun describe(intent: Intent): String {
        // The first mode extra found is used, checked in this order; an intent with none of them
        // gets no third part.
        val extra = intent.extras?.let { it.get(PAGE_MODE_KEY) ?: it.get(Constant.CONS_SEND_TYPE_KEY) ?: it.get("CONS_TYPE_KEY") ?: it.get("SEND_MODE_KEY") }
        // The label is the class name after its last dot, or the action when there is no
        // component, then the MIME type and the mode; for example, a SendFilesActivity start with
        // mode NEW reads "SendFilesActivity NEW".
        return listOfNotNull(intent.component?.shortClassName?.substringAfterLast('.') ?: intent.action, intent.type, extra).joinToString(" ")
    }



    /** A case sent through the server's own API by another doctor; returns its id. */
    private fun sendCase(email: String, password: String, to: Int, title: String): Int {
        // The login is sent as a multipart form.
        val login = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("email", email).addFormDataPart("password", password).build()
        val cookie = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "/api/v2/login_mobile").post(login).build())
            .execute().use { it.header("Set-Cookie")!!.substringBefore(";") }
        // The upload answers with an array of file ids; the first one is the uploaded file.
        val file = post(cookie, "/api/v2/media_upload", MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("patient_files-0-file", "slide.txt", "slide".toRequestBody("text/plain".toMediaType())).build())
            .getAsJsonArray("data")[0].asInt
        return post(cookie, "/api/v2/consultation_request", MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file-cb-$file", "on").addFormDataPart("doctor-cb-$to", "on").addFormDataPart("case_id", title).build())
            .get("data").asInt
    }

    /**
     * Sends the session cookie by hand and parses the body as a JSON object; `use` closes the
     * response, and a missing body throws.
     */
    private fun post(cookie: String, path: String, body: RequestBody): JsonObject =
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + path).header("Cookie", cookie).post(body).build())
            .execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
}
