package com.calrenex.sanalmikroskopi

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.InitializationProvider
import org.robolectric.RuntimeEnvironment
import com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFilesActivity
import com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation.DashboardActivity
import com.calrenex.sanalmikroskopi.signinupout.presentation.LoginActivity
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.Constants
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.MainActivity
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import stubserver.StubServer
import java.util.concurrent.TimeUnit

/**
 * The app as its users run it: TelepathApp from the manifest, a fresh server stand-in on loopback for each
 * test, and the app's base URL settings pointed at it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val folder = TemporaryFolder()
    lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(0, folder.newFolder("server"))
        pointAppAt(server)
        val app = RuntimeEnvironment.getApplication()
        RetrofitTelepathClient.resetClients(app)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @After
    fun stopServer() {
        // ProcessLifecycleOwner is one per process and outlives this test's TelepathApp: drop the app's observers.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        val observers = LifecycleRegistry::class.java.getDeclaredField("mObserverMap").apply { isAccessible = true }
            .get(process) as Iterable<Map.Entry<LifecycleObserver, *>>
        observers.map { it.key }.forEach(process::removeObserver)
        stopKoin()
        server.stop()
    }

    /** Runs the main looper and background work until [done] holds, or fails after [seconds]. */
    fun waitUntil(seconds: Long = 30, done: () -> Boolean) {
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds)
        while (!done()) {
            if (System.nanoTime() > end) throw AssertionError("timed out waiting")
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }

    /** The activity started next from [from], created and resumed. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("no activity started")
        assert(intent.component?.className == type.name) { "started ${intent.component?.className}" }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The last dialog shown that still shows a text containing [text], or null. */
    fun dialogShowing(text: String): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && visibleTexts(it.window!!.decorView).any { t -> t.contains(text) } }

    /** The texts a person sees on dialog [d], the latest one unless told. */
    fun dialogTexts(d: Dialog? = ShadowDialog.getLatestDialog()) = d?.window?.decorView?.let { visibleTexts(it) } ?: emptyList()

    /** Signs in through the app's start: MainActivity, LoginActivity's form and button; returns MainActivity. */
    fun signIn(email: String = "ayse.kaya@example.com", password: String = "secret1"): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        login.findViewById<EditText>(R.id.UserNameText).setText(email)
        login.findViewById<EditText>(R.id.PasswordText).setText(password)
        login.findViewById<View>(R.id.btnLogin).performClick()
        waitUntil { login.isFinishing }
        shadowOf(main).receiveResult(intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        return main
    }

    /** The dashboard a signed-in user reaches, with the permissions it asks for granted and its start-up intents drained. */
    fun signedInDashboard(): DashboardActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK, Manifest.permission.DISABLE_KEYGUARD,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val dash = next(signIn(), DashboardActivity::class.java)
        waitUntil { AppDataHolder.currentUserLiveData.value != null }
        while (shadowOf(dash).nextStartedActivity != null) Unit
        return dash
    }

    /** Grants what [activity] last asked for and hands it the answer. */
    fun grant(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        ShadowLooper.idleMainLooper()
    }

    /** The new-case screen from the dashboard tile, with free storage for recordings. */
    fun openNewCase(): SendFilesActivity {
        val dash = next(signIn(), DashboardActivity::class.java)
        // the device's storage, free for a recording
        ShadowStatFs.registerStats(FileHelper.getAppFolderPath(), 100_000, 50_000, 50_000)
        dash.findViewById<View>(R.id.openSendCaseActivitytMainItem).performClick()
        val send = next(dash, SendFilesActivity::class.java)
        grant(send)
        return send
    }

    /** The server stand-in's in-memory state, read by field name. */
    fun state(): Any = server.field("st")!!

    /** A private field of [this], read by reflection (the stand-in's state and its records). */
    fun Any.field(name: String): Any? = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

    companion object {
        fun pointAppAt(server: StubServer) {
            Constants.RETROFIT_BASE_URL = server.baseUrl() + "/api"
            Constants.BASE_URL = server.baseUrl() + "/api"
            Constants.baseDomainUrl = server.baseUrl()
            Constants.NON_API_BASE_URL = server.baseUrl() + "/"
        }

        /** The texts a person sees on [view] and below it. */
        fun visibleTexts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            else -> emptyList()
        }
    }
}
