/*
 * Robolectric tests of the live session, in which the app's publisher screen and the experts'
 * subscriber and call screens all run in one process. `otherPhone()` switches the process to
 * another account: it saves and clears the static handlers and the active flag, signs in as that
 * account, runs the block, then restores the statics and signs back in as the publisher's account.
 * Invitations and answers travel as pushes that `waitPush()` takes from the test server and
 * `deliver()` feeds to the messaging service. The messaging service then raises notifications and
 * starts activities as the system would. `liveCall()` chains all of this: preview, expert choice,
 * invitation, the optional rejection, acceptance, and the point where both sides are in the call.
 * `@Before` sets up a camera and resets the statics, and `@After` moves every activity created
 * during the test to DESTROYED.
 */
package com.calrenex.sanalmikroskopi.liveCase

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import org.junit.After
import android.app.NotificationManager
import android.content.Intent
import android.hardware.Camera
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.TrafficStats
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.calrenex.sanalmikroskopi.AppTest
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation.DashboardActivity
import com.calrenex.sanalmikroskopi.liveCase.data.LiveCaseService
import com.calrenex.sanalmikroskopi.liveCase.presentation.CallAnswerActivity
import com.calrenex.sanalmikroskopi.liveCase.presentation.CallStatusNotifyServerService
import com.calrenex.sanalmikroskopi.liveCase.presentation.ImgTransferActivity
import com.calrenex.sanalmikroskopi.liveCase.presentation.ImgTransferSubscriberBridgeActivity
import com.calrenex.sanalmikroskopi.liveCase.presentation.SaveUsedDataIntentService
import com.calrenex.sanalmikroskopi.signinupout.presentation.LoginActivity
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreData.AppDatabase
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.pushNotification.presentation.MyFirebaseMessagingService
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.MainActivity
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

/** The live session: Ayse (publisher) calls experts whose phones run in this same process. */
class LiveSessionJobsTest : AppTest() {
    /**
     * The Robolectric application that all of the test's screens share.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Activities in creation order, filled by the lifecycle callback registered in `backCamera`.
     */
    private val activities = ArrayList<Activity>()

    @Before
    fun backCamera() {
        // A single back-facing camera with an orientation of 90, so that the screens find a camera
        // to open.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        // These static flags live in the process, so a value left by an earlier test would change
        // how the screens start.
        ImgTransferActivity.imgTransferIsActive = false
        CallAnswerActivity.callIsActive = false
        // Only creation is recorded; the other callbacks do nothing.
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, b: Bundle?) { activities += a }
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {}
        })
    }

    /** The activities of this test end, so that the app's process-wide holders don't call into them in the next test. */
    @After
    fun endActivities() {
        // Newest first. Setting a `LifecycleRegistry` to DESTROYED dispatches the lifecycle events
        // to its observers without calling the activity's `onDestroy`. Activities that are not
        // `ComponentActivity`, or whose lifecycle throws, are skipped.
        activities.reversed().forEach { a ->
            try { ((a as ComponentActivity).lifecycle as LifecycleRegistry).currentState = Lifecycle.State.DESTROYED } catch (e: Throwable) { }
        }
    }

    // J30: the dashboard tile opens the camera preview of a dummy session.
    @Test
    fun cameraPreviewAsPublisher() {
        val (_, pub) = openPreview()
        // The action bar title marks the preview state.
        assertEquals(app.getString(R.string.camera_preview), pub.supportActionBar!!.title)
        // The preview is running on the shadow camera that the screen's camera helper opened.
        assertTrue(shadowOf(pub.cameraHelper!!.getmCamera()!!).isPreviewing)
        assertTrue(pub.findViewById<View>(R.id.imgTransferFab).isShown)

        // a camera that reports no frame rates: the fps item put an empty choice list over the camera error
        pub.cameraHelper!!.getmCamera()!!.parameters.remove("preview-fps-range-values")
        // With the frame-rate values removed from the camera parameters, the fps item must show
        // the camera error instead of an empty choice list.
        shadowOf(pub).clickMenuItem(R.id.img_transfer_fps_act_item)
        assertTrue(dialogTexts().toString(), dialogTexts().contains(app.getString(R.string.camera_error)))

        // turning the phone on the preview started the camera session a second time
        bridge.recreate()
        // After the bridge is recreated, none of its started intents may open the session screen
        // again.
        assertTrue(generateSequence { shadowOf(bridge.get()).nextStartedActivity }.none { it.component?.className == ImgTransferActivity::class.java.name })
    }

    // J30: a plan without live sessions gets a warning instead of the preview.
    @Test
    fun liveTileNeedsALivePlan() {
        // This account's plan has no live sessions.
        val dash = next(signIn("zeynep.arslan@example.com", "secret3"), DashboardActivity::class.java)
        waitUntil { AppDataHolder.currentUserLiveData.value != null }
        dash.findViewById<View>(R.id.openLiveConsActivityMainItem).performClick()
        // The tile shows the plan warning, and no bridge activity is started.
        assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).contains(app.getString(R.string.your_plan_does_not_include_rtc)))
        assertTrue(generateSequence { shadowOf(dash).nextStartedActivity }.none { it.component?.className == ImgTransferSubscriberBridgeActivity::class.java.name })
    }

    // J31: two experts invited; Zeynep rejects on her call screen, Mehmet accepts and joins as subscriber.
    @Test
    fun inviteExpertsAcceptAndReject() {
        // Two experts are invited: one rejects through `reject`, and the other accepts.
        val (pub, sub) = liveCall(reject = "zeynep.arslan@example.com" to "secret3")
        assertTrue(sub.findViewById<ViewGroup>(R.id.zoomableZL).childCount > 0)
        assertEquals(app.getString(R.string.connected), sub.supportActionBar!!.title)
        assertEquals(app.getString(R.string.connected), pub.supportActionBar!!.title)
        // Only the accepting expert is left in the publisher's expert map.
        assertTrue(pub.chatExpertHashMap.values.single().name!!.contains("Mehmet"))
        // The rejection is reported in a toast that names the rejecting expert.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Zeynep"))
    }

    // J32: the subscriber's zoom bar and tap steer the publisher's camera; a publisher pinch locks the others' zoom.
    @Test
    fun remoteZoomFocusAndCameraControls() {
        val (pub, sub) = liveCall()
        val camera = pub.cameraHelper!!.getmCamera()!!
        // Makes the shadow camera zoomable, with a maximum of 30 and a start of 0.
        camera.parameters.apply { set("zoom-supported", "true"); set("max-zoom", 30); set("zoom", 0) }
        val bar = sub.findViewById<SeekBar>(R.id.zoomSeekBar)
        // Five right steps on the subscriber's bar: the publisher's camera reaches zoom 15 and its
        // bar reaches progress 5, which is 3 zoom units per step in this setup.
        repeat(5) { bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)) }
        waitUntil { camera.parameters.zoom == 15 }
        assertEquals(5, pub.findViewById<SeekBar>(R.id.zoomSeekBar).progress)
        assertTrue(sub.canIZoom)
        // A tap on the subscriber's view must make the publisher's camera request autofocus.
        touch(sub.findViewById(R.id.subscriberView), MotionEvent.ACTION_UP, 1, 300f)
        waitUntil { shadowOf(camera).hasRequestedAutoFocus() }

        waitUntil { pub.canIZoom }
        val publisherView = pub.findViewById<View>(R.id.publisherView)
        // A pinch on the publisher view: pointer 0 stays at x = 300 and pointer 1 is placed `span`
        // pixels to the right, so the span grows from 200 to 600.
        touch(publisherView, MotionEvent.ACTION_DOWN, 1, 0f)
        touch(publisherView, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 200f)
        for (span in 300..600 step 100) touch(publisherView, MotionEvent.ACTION_MOVE, 2, span.toFloat())
        // While the publisher pinches, the subscriber's zoom is locked and labelled as changing,
        // and both bars end on the same progress.
        waitUntil { !sub.canIZoom && visibleTexts(sub.findViewById(R.id.zoomSeekBarLayout)).any { it.endsWith(app.getString(R.string.changing_zoom)) } }
        assertEquals(pub.findViewById<SeekBar>(R.id.zoomSeekBar).progress, sub.findViewById<SeekBar>(R.id.zoomSeekBar).progress)
        assertTrue(camera.parameters.zoom > 15)
        // Lifting the second pointer ends the pinch and unlocks the subscriber's zoom.
        touch(publisherView, MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 600f)
        waitUntil { sub.canIZoom }

        val width = camera.parameters.previewSize.width
        shadowOf(pub).clickMenuItem(R.id.img_transfer_quality_act_item)
        // Picks whichever quality option switches the preview width between 320 and 640.
        pick(if (width == 320) 1 else 0)
        assertEquals(if (width == 320) 640 else 320, camera.parameters.previewSize.width)
        shadowOf(pub).clickMenuItem(R.id.img_transfer_fps_act_item)
        pick(0)
        // Fps option 0 gives a maximum preview range of 15000; the camera API counts these ranges
        // in frames per second times 1000.
        assertEquals(15000, IntArray(2).also { camera.parameters.getPreviewFpsRange(it) }[1])
        pub.findViewById<SeekBar>(R.id.imgTransferLightSeekBar).progress = 10
        // Light bar progress 10 must give an exposure compensation of 4.
        assertEquals(4, camera.parameters.exposureCompensation)
        shadowOf(pub).clickMenuItem(R.id.img_transfer_fullScr_act_item)
        // Full screen shows the exit button, and tapping that button hides it again.
        assertTrue(pub.findViewById<View>(R.id.fullScrOutBtn).isShown)
        pub.findViewById<View>(R.id.fullScrOutBtn).performClick()
        assertFalse(pub.findViewById<View>(R.id.fullScrOutBtn).isShown)
    }

    // J33: Zeynep is added to the running call and leaves it, the call goes on with Mehmet; the participants list
    // kicks Mehmet (the subscriber's list has no kick).
    @Test
    fun participantsKickAndAddExpert() {
        val (pub, sub) = liveCall()
        // Opens the expert list of the running call and picks the second expert from it.
        shadowOf(pub).clickMenuItem(R.id.img_transfer_add_participant_act_item)
        rowNamed(pub, "Zeynep").performClick()
        val invite = waitPush("zeynep.arslan@example.com")
        // The push to the added expert carries the running session's id.
        assertTrue(invite.single().getValue("data").let { it.contains("imageTransferSession") && it.contains(pub.currentImgTransferSession!!.sessionId) })
        val zeynep = join("zeynep.arslan@example.com", "secret3", invite)
        waitUntil { pub.chatExpertHashMap.size == 2 }
        // Counts the dialogs that show "waiting for expert", so the check after the leave can
        // compare.
        val waitingDialogs = { ShadowDialog.getShownDialogs().count { app.getString(R.string.waiting_for_expert) in dialogTexts(it) } }
        val waitingBefore = waitingDialogs()
        zeynep.onBackPressed()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The leaving expert's screen closes and the publisher's map drops back to one expert.
        waitUntil { zeynep.isFinishing && pub.chatExpertHashMap.size == 1 }
        // the expert leaving got "Waiting for the expert" again on top of "Closing"
        assertEquals(waitingBefore, waitingDialogs())
        // The publisher's screen stays open while one expert remains.
        assertFalse(pub.isFinishing)

        shadowOf(sub).clickMenuItem(R.id.img_transfer_participants_act_item)
        // On the subscriber's list, the publisher's row has no handler on its options button.
        assertFalse(rowNamed(sub, "Ayse").findViewById<View>(R.id.select_fragment_lv_row_opts_IB).hasOnClickListeners())
        // The kick runs while the subscriber's account is signed in: the publisher's options
        // button on the expert's row, option 0, and then the subscriber's screen finishes.
        otherPhone("mehmet.demir@example.com", "secret2") {
            shadowOf(pub).clickMenuItem(R.id.img_transfer_participants_act_item)
            rowNamed(pub, "Mehmet").findViewById<View>(R.id.select_fragment_lv_row_opts_IB).performClick()
            pick(0)
            waitUntil { sub.isFinishing }
        }
        // The kicked expert is gone from the publisher's map.
        waitUntil { pub.chatExpertHashMap.isEmpty() }
    }

    // J34: report a bad session; leaving shows the duration and mobile data, sends the duration, records the data.
    @Test
    @Config(shadows = [UidTraffic::class])
    fun reportLeaveAndMobileData() {
        // The active network is a connected mobile network.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
        UidTraffic.bytes = longArrayOf(1_000_000, 500_000)
        AppDatabase.destroyInstance()
        val (pub, sub) = liveCall()
        // The session time left before the call, to be compared after the call is left.
        val remaining = remainingMs()
        Thread.sleep(300)
        UidTraffic.bytes = longArrayOf(3_500_000, 1_500_000)
        shadowOf(pub).clickMenuItem(R.id.submit_bad_session)
        // The main looper is idled inside each poll so that the closing steps of both screens can
        // run.
        waitUntil { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); pub.isFinishing && sub.isFinishing }
        runService(SaveUsedDataIntentService::class.java)
        // The query runs on a new thread because Room refuses queries on the main thread unless
        // told to allow them.
        val rows = { FutureTask { AppDatabase.appDatabase.consumedMobileDataDAO().getAll() }.also { Thread(it).start() }.get() }
        // One row per screen, since both share the process's counters, so the set below holds only
        // one byte pair.
        waitUntil { rows().size == 2 }
        assertEquals(setOf(2_500_000L to 1_000_000L), rows().map { it.rBytes to it.tBytes }.toSet())
        assertTrue(rows().all { it.date.matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) })

        // The bridge is paused, receives the publisher's result, and is resumed once the server
        // reports less time left; then its dialog is read.
        bridge.pause()
        shadowOf(bridge.get()).receiveResult(pub.intent, shadowOf(pub).resultCode, shadowOf(pub).resultIntent)
        waitUntil { remainingMs() < remaining }
        bridge.resume()
        val texts = dialogTexts(bridge.get().currentDialog!!).joinToString("\n")
        assertTrue(texts, texts.contains("2.50 MB") && texts.contains(app.getString(R.string.mobile_data_consumed)))
    }

    /** The app's byte counters on a phone on mobile data. */
    @Implements(TrafficStats::class)
    class UidTraffic {
        companion object {
            var bytes = longArrayOf(-1, -1)
            @JvmStatic @Implementation fun getUidRxBytes(uid: Int): Long = bytes[0]
            @JvmStatic @Implementation fun getUidTxBytes(uid: Int): Long = bytes[1]
            /**
             * The mobile and total counters report -1, the value `TrafficStats` uses when a
             * counter is not supported.
             */
            @JvmStatic @Implementation fun getMobileRxBytes(): Long = -1
            @JvmStatic @Implementation fun getTotalRxBytes(): Long = -1
        }
    }

    /**
     * Set by `openPreview`; the camera and report tests use it to recreate the bridge or feed it
     * results.
     */
    private lateinit var bridge: ActivityController<ImgTransferSubscriberBridgeActivity>

    /** Ayse's phone: the dashboard tile, the bridge, and the camera preview once the camera is granted. */
    private fun openPreview(): Pair<ImgTransferSubscriberBridgeActivity, ImgTransferActivity> {
        val dash = next(signIn(), DashboardActivity::class.java)
        waitUntil { AppDataHolder.currentUserLiveData.value != null }
        dash.findViewById<View>(R.id.openLiveConsActivityMainItem).performClick()
        // Builds the bridge from the intent that the tile started; `setup` runs it through create,
        // start and resume.
        bridge = Robolectric.buildActivity(ImgTransferSubscriberBridgeActivity::class.java, shadowOf(dash).nextStartedActivity).setup()
        val pub = next(bridge.get(), ImgTransferActivity::class.java)
        // The preview only shows once the requested camera permission is granted.
        grantWhenAsked(pub)
        // The publisher view gets a child once the camera preview is attached.
        waitUntil { pub.findViewById<ViewGroup>(R.id.publisherView).childCount > 0 }
        return bridge.get() to pub
    }

    /** Ayse calls Mehmet (and the [reject] expert, who rejects); Mehmet accepts; both are in the session. */
    private fun liveCall(reject: Pair<String, String>? = null): Pair<ImgTransferActivity, ImgTransferActivity> {
        val (_, pub) = openPreview()
        otherPhone("mehmet.demir@example.com", "secret2") {
            // Registers a push token for the accepting expert's account, so the server can send
            // invitations to that phone.
            Robolectric.setupService(MyFirebaseMessagingService::class.java).onNewToken("phone-of-mehmet")
            waitUntil { true }
            Thread.sleep(1000)
        }
        // The button opens the expert list; a long click selects the accepting expert, a click
        // selects the rejecting one, and the top fragment's button sends the invitation.
        pub.findViewById<View>(R.id.imgTransferFab).performClick()
        rowNamed(pub, "Mehmet").performLongClick()
        if (reject != null) rowNamed(pub, "Zeynep").performClick()
        pub.supportFragmentManager.fragments.last().requireView().findViewById<View>(R.id.fab).performClick()
        // A positive invitation id means the server took the invitation.
        waitUntil { pub.currentInvitationId > 0 }
        // the experts answer after the app has left the preview session
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The publisher waits in a dialog until an expert answers.
        assertTrue(dialogTexts(pub.currentDialog).contains(app.getString(R.string.waiting_for_expert_to_answer)))
        // The rejecting phone answers, and the pushes it causes for the publisher are delivered
        // once the process has switched back to the publisher's account.
        if (reject != null) deliver(otherPhone(reject.first, reject.second) {
            val answer = callScreen(reject.first)
            answer.second.findViewById<View>(R.id.rejectCallButton).performClick()
            answered(answer)
            // Runs the started status services so that the rejection reaches the server.
            runService(CallStatusNotifyServerService::class.java)
            waitPush("ayse.kaya@example.com")
        })
        val sub = join("mehmet.demir@example.com", "secret2")
        // The acceptance push tells the publisher that the expert has joined.
        deliver(waitPush("ayse.kaya@example.com"))
        waitUntil { sub.findViewById<ViewGroup>(R.id.zoomableZL).childCount > 0 && pub.chatExpertHashMap.isNotEmpty() }
        return pub to sub
    }

    /** [email]'s phone accepts the invitation [pushes] on its call screen and joins the session as subscriber. */
    private fun join(email: String, password: String, pushes: List<Map<String, String>>? = null) = otherPhone(email, password) {
        val answer = callScreen(email, pushes ?: waitPush(email))
        answer.second.findViewById<View>(R.id.acceptCallButton).performClick()
        answered(answer)
        grantWhenAsked(answer.first)
        // The screen is in the session once its wrapper is set.
        waitUntil { answer.first.mWrapper != null }
        answer.first
    }

    /** The invitation push opens the call screen (full-screen notification -> bridge -> session -> call screen). */
    private fun callScreen(email: String, pushes: List<Map<String, String>> = waitPush(email)): Pair<ImgTransferActivity, CallAnswerActivity> {
        deliver(pushes)
        val n = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last()
        // The bridge is built from the notification's full-screen intent, as the system would
        // launch it, and then starts the session screen and the call screen.
        val bridge = Robolectric.buildActivity(ImgTransferSubscriberBridgeActivity::class.java, shadowOf(n.fullScreenIntent).savedIntent).setup().get()
        val sub = next(bridge, ImgTransferActivity::class.java)
        return sub to next(sub, CallAnswerActivity::class.java)
    }

    /**
     * Hands the call screen's result back to the session screen that started it.
     */
    private fun answered(answer: Pair<ImgTransferActivity, CallAnswerActivity>) =
        shadowOf(answer.first).receiveResult(answer.second.intent, shadowOf(answer.second).resultCode, shadowOf(answer.second).resultIntent)

    /** Runs [block] as the phone of [email]: signed in there, with no session of its own running; then Ayse's phone again. */
    private fun <T> otherPhone(email: String, password: String, block: () -> T): T {
        // The static handlers and the active flag belong to the publisher's screens; they are
        // cleared so that the other account's screens start fresh, and restored after the block.
        val saved = Triple(ImgTransferActivity.mHandler, ImgTransferActivity.imgTransferIsActive, ImgTransferSubscriberBridgeActivity.mHandler)
        ImgTransferActivity.imgTransferIsActive = false
        ImgTransferSubscriberBridgeActivity.mHandler = null
        signInAs(email, password)
        val result = block()
        ImgTransferActivity.mHandler = saved.first
        ImgTransferActivity.imgTransferIsActive = saved.second
        ImgTransferSubscriberBridgeActivity.mHandler = saved.third
        // Always ends signed in as the publisher's account again.
        signInAs("ayse.kaya@example.com", "secret1")
        return result
    }

    private fun signInAs(email: String, password: String) {
        // Signs in through the real login screen and waits until it finishes.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.UserNameText).setText(email)
        login.findViewById<EditText>(R.id.PasswordText).setText(password)
        login.findViewById<View>(R.id.btnLogin).performClick()
        waitUntil { login.isFinishing }
    }

    private fun waitPush(email: String): List<Map<String, String>> {
        var pushes: List<Map<String, String>> = emptyList()
        // Polls until the server hands over at least one push for that address, and keeps that
        // batch.
        waitUntil { server.takePushes(email).also { pushes = it }.isNotEmpty() }
        return pushes
    }

    private fun deliver(pushes: List<Map<String, String>>) {
        // Each push goes through the messaging service as a received message; the `waitUntil` pass
        // then lets the resulting work run.
        val fcm = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        pushes.forEach { fcm.onMessageReceived(RemoteMessage(it)) }
        waitUntil { true }
    }

    /** Runs the started intents of the service [type] as the system would. */
    private fun <T : android.app.IntentService> runService(type: Class<T>) =
        generateSequence { shadowOf(app).nextStartedService }.filter { it.component?.className == type.name }.toList()
            .forEach { intent ->
                val service = Robolectric.buildIntentService(type, intent).create().get()
                // onHandleIntent runs on the service's worker thread
                Thread { type.getDeclaredMethod("onHandleIntent", Intent::class.java).apply { isAccessible = true }.invoke(service, intent) }
                    .apply { start(); join() }
            }

    private fun grantWhenAsked(a: Activity) {
        // Waits for the screen's permission request, grants the requested permissions, and answers
        // it; a zero-filled array means every permission was granted.
        waitUntil { shadowOf(a).lastRequestedPermission != null }
        val asked = shadowOf(a).lastRequestedPermission
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
    }

    /** The row of the list fragment on top whose name contains [name]. */
    private fun rowNamed(a: ImgTransferActivity, name: String): View {
        var row: View? = null
        // Each poll lays out the top fragment's list again, because its rows can arrive after the
        // first pass.
        waitUntil {
            val list = a.supportFragmentManager.fragments.lastOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerView)
            list?.measure(0, 0); list?.layout(0, 0, 1080, 1920)
            row = (0 until (list?.childCount ?: 0)).map { list!!.getChildAt(it) }.firstOrNull { v -> visibleTexts(v).any { it.contains(name) } }
            row != null
        }
        return row!!
    }

    private fun pick(position: Int) {
        val list = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView!!
        // Clicks the item at `position` in the latest dialog's list, then runs the work that the
        // click posted.
        list.performItemClick(list.getChildAt(position), position, position.toLong())
        ShadowLooper.idleMainLooper()
    }

    private fun touch(v: View, action: Int, pointers: Int, span: Float) {
        // Pointer i gets id i and sits at x = 300 + i × span, y = 600, so with two pointers the
        // pinch span equals `span`.
        val props = Array(pointers) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = Array(pointers) { MotionEvent.PointerCoords().apply { x = 300f + it * span; y = 600f } }
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, pointers, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }

    /** The minutes left, as the server tells the app with a dummy session. */
    private fun remainingMs() = runBlocking {
        // Asks the server for a preview session and reads the remaining live time in milliseconds;
        // `runBlocking` waits for the suspending call.
        RetrofitTelepathClient.createApi(LiveCaseService::class.java).getDummySession().body()!!.data!!.remainingRTCDurationInMsecs
    }
}
