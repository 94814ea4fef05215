/*
 * Tests the account flow across MainActivity, LoginActivity, SignUpActivity and DashboardActivity
 * under Robolectric. The flow covers start routing by stored session, sign-in errors, sign-up with
 * and without an invitation link, sign-out, and the forced exits after an account is removed or
 * deactivated. Robolectric only records started activities, so each test reads the next started
 * intent from a shadow, builds that activity itself and returns results with receiveResult. Server
 * effects are checked through http(), the mail files from outbox() and the devices map in the
 * server state. The local session is checked through DbHelper's readers.
 */
package com.calrenex.sanalmikroskopi.signinupout

import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.calrenex.sanalmikroskopi.AppTest
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation.DashboardActivity
import com.calrenex.sanalmikroskopi.signinupout.presentation.LoginActivity
import com.calrenex.sanalmikroskopi.signinupout.presentation.SignUpActivity
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.Constants
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.DbHelper
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.MainActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** J01-J05: start, sign in, sign up with an invitation link, sign out, forced logout and the account-status check. */
class AccountJobsTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun startRoutesByStoredSession() {
        // The three channels already exist when the test begins, before any activity is built.
        val channels = app.getSystemService(NotificationManager::class.java).notificationChannels.map { it.id }
        assertEquals(setOf(Constants.NOTIFICATION_CHANNEL, Constants.BG_NOT_FIRST_TIME_CHANNEL, Constants.LIVE_CONS_CHANNEL), channels.toSet())
        // no session: login; a login that comes back OK without storing a session is an error
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val toLogin = shadowOf(first).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, toLogin.intent.component!!.className)
        shadowOf(first).receiveResult(toLogin.intent, Activity.RESULT_OK, null)
        assertTrue(dialogText()!!.contains(app.getString(R.string.login_error)))
        // Cancelling the login finishes MainActivity.
        shadowOf(first).receiveResult(toLogin.intent, Activity.RESULT_CANCELED, null)
        assertTrue(first.isFinishing)
        // with the session stored by a sign-in, the next start opens the dashboard directly
        next(signIn(), DashboardActivity::class.java)
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val toDash = shadowOf(again).nextStartedActivityForResult
        // With a session, the dashboard is started for a result with request code 230.
        assertEquals(230, toDash.requestCode)
        val dash = Robolectric.buildActivity(DashboardActivity::class.java, toDash.intent).setup().get()
        // The dashboard must stay open and show the app name somewhere among its visible texts.
        assertTrue(!dash.isFinishing && visibleTexts(dash.window.decorView).contains(app.getString(R.string.app_name)))
    }

    @Test
    fun signInWarnsOfflineShowsServerErrorsAndRefusesInactiveAccount() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val request = shadowOf(main).nextStartedActivityForResult
        val login = Robolectric.buildActivity(LoginActivity::class.java, request.intent).setup().get()
        // Fills the form, taps login and waits for a dialog containing the expected text.
        // LoginActivity must still be open afterwards.
        fun attempt(email: String, password: String, expected: String) {
            login.findViewById<EditText>(R.id.UserNameText).setText(email)
            login.findViewById<EditText>(R.id.PasswordText).setText(password)
            login.findViewById<View>(R.id.btnLogin).performClick()
            waitUntil { dialogText()?.contains(expected) == true }
            assertTrue(!login.isFinishing)
        }
        // Clearing the active network makes the first attempt fail with the no-connection text.
        // The saved network is restored for the remaining attempts.
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        cm.setActiveNetworkInfo(null)
        attempt("ayse.kaya@example.com", "secret1", app.getString(R.string.no_connection_info))
        cm.setActiveNetworkInfo(network)
        attempt("ayse.kaya@example.com", "wrong", "E-mail or password is wrong")
        // An inactive account is refused even with its correct password, and no user id is stored,
        // so the reader gives -1.
        attempt("elif.sahin@example.com", "secret5", app.getString(R.string.user_is_not_active))
        assertEquals(-1, DbHelper.getUserIdFromSP(app))

        login.findViewById<EditText>(R.id.UserNameText).setText("ayse.kaya@example.com")
        login.findViewById<EditText>(R.id.PasswordText).setText("secret1")
        login.findViewById<View>(R.id.btnLogin).performClick()
        // A successful sign-in finishes LoginActivity with RESULT_OK after storing user id 1 and
        // the display name.
        waitUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals(1, DbHelper.getUserIdFromSP(app))
        assertEquals("Ayse Kaya", DbHelper.getUserNameFromSP(app))
        // the device id stored is the one the server gave this device's push token
        val device = devices().single { it.field("user") == 1 }
        assertEquals(device.field("id"), DbHelper.getDeviceIdFromSP(app))
        // Handing the login result to MainActivity makes it go on to the dashboard.
        shadowOf(main).receiveResult(request.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        next(main, DashboardActivity::class.java)
    }

    @Test
    fun signUpPlainAndFromInvitationLink() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        login.findViewById<View>(R.id.btnSignup).performClick()
        val signUp = next(login, SignUpActivity::class.java)
        // The two passwords differ on purpose, so the first attempt stops at the mismatch dialog.
        fill(signUp, R.id.signUpNameET to "Ali", R.id.signUpSurnameET to "Veli", R.id.signUpEmailET to "ali.veli@example.com",
            R.id.signUpPasswordET to "pw1", R.id.signUpPassword2ET to "pw2")
        signUp.findViewById<View>(R.id.signUpButton).performClick()
        waitUntil { dialogText()?.contains("Passwords do not match") == true }
        fill(signUp, R.id.signUpPassword2ET to "pw1")
        signUp.findViewById<View>(R.id.signUpButton).performClick()
        // A plain sign-up ends with a dialog asking the user to click the mailed link, and a mail
        // with a confirm link lands in the outbox.
        waitUntil { dialogText()?.contains(app.getString(R.string.please_click_link_in_mail)) == true }
        assertTrue(outbox().any { it.contains("To: ali.veli@example.com") && it.contains("/confirm/") })
        // Dismissing that dialog finishes the sign-up screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sapButtonPositive).performClick()
        assertTrue(signUp.isFinishing)

        // Ayse invites a colleague; the mailed link opens the sign-up page with the invitation filled in
        val ayse = http("POST", "/api/v2/login_mobile", "email=ayse.kaya%40example.com&password=secret1").second
        // The body starts with "{", so http() sends it as JSON.
        http("POST", "/api/v2/user/invite", """{"email_list":["new.doc@example.com"],"type":"doctor"}""", ayse)
        val mail = outbox().single { it.contains("To: new.doc@example.com") }
        // The link and the invitation code are taken from the mail text with regular expressions.
        val link = Regex("http\\S+/invitation/\\S+").find(mail)!!.value
        val code = Regex("Invitation code: (\\S+)").find(mail)!!.groupValues[1]
        // The link arrives as an ACTION_VIEW intent. The screen then fills the code and email,
        // which the wait below detects.
        val invited = Robolectric.buildActivity(SignUpActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        waitUntil { invited.findViewById<EditText>(R.id.refCodeET).text.isNotEmpty() }
        assertEquals(code, invited.findViewById<EditText>(R.id.refCodeET).text.toString())
        assertEquals("new.doc@example.com", invited.findViewById<EditText>(R.id.signUpEmailET).text.toString())
        fill(invited, R.id.signUpNameET to "Yeni", R.id.signUpSurnameET to "Doktor", R.id.signUpPasswordET to "pw9", R.id.signUpPassword2ET to "pw9")
        invited.findViewById<View>(R.id.signUpButton).performClick()
        // A finished invited sign-up starts MainActivity with NAVIGATE_TO_LOGIN. Taking the intent
        // off the queue keeps it out of later checks.
        waitUntil { shadowOf(app).peekNextStartedActivity()?.action == MainActivity.NAVIGATE_TO_LOGIN }
        shadowOf(app).nextStartedActivity
        // the invited account is active at once and can sign in
        signIn("new.doc@example.com", "pw9")
        assertEquals("Yeni Doktor", DbHelper.getUserNameFromSP(app))
        // opened again while signed in, the link asks to log out first, and the used invitation is refused
        Robolectric.buildActivity(SignUpActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        assertTrue(dialogText()!!.contains(app.getString(R.string.do_you_want_to_log_out)))
        // Confirming the logout lets the used invitation be checked again, and that check is
        // refused.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sapButtonPositive).performClick()
        // the dashboard left behind may show its own error over it, so any dialog on screen counts
        waitUntil { ShadowDialog.getShownDialogs().any { it.isShowing && texts(it).contains("not valid") } }
        // The session stays cleared after the refusal.
        assertNull(DbHelper.getSessionFromSP(app))
    }

    @Test
    fun signOutFromDrawerReturnsToLogin() {
        val main = signIn()
        val toDash = shadowOf(main).nextStartedActivityForResult
        val dash = Robolectric.buildActivity(DashboardActivity::class.java, toDash.intent).setup().get()
        // Logging out from the drawer finishes the dashboard and clears the session, the stored
        // user id and all device records on the server.
        drawer(dash, R.id.log_out_drawer_menu_item)
        waitUntil { dash.isFinishing }
        assertNull(DbHelper.getSessionFromSP(app))
        assertEquals(-1, DbHelper.getUserIdFromSP(app))
        assertTrue(devices().isEmpty())
        // Returning the dashboard's result makes MainActivity open LoginActivity again.
        shadowOf(main).receiveResult(toDash.intent, shadowOf(dash).resultCode, shadowOf(dash).resultIntent)
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun removedUserIsLoggedOutOnNextRequest() {
        val dash = next(signIn("mehmet.demir@example.com", "secret2"), DashboardActivity::class.java)
        val ayse = http("POST", "/api/v2/login_mobile", "email=ayse.kaya%40example.com&password=secret1").second
        // User 1 removes user 2 through the API while user 2's dashboard stays open.
        http("GET", "/api/v2/user/remove/2", null, ayse)
        // the next request (feedback from the drawer) gets 403
        drawer(dash, R.id.send_feedback_drawer_item)
        val feedback = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        feedback.findViewById<EditText>(R.id.text_field_popup_ET)!!.setText("Hello")
        feedback.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).performClick()
        val removed = app.getString(R.string.user_deleted_by_admin)
        // The refused request shows the removal message with a log-in button, and starts
        // MainActivity with NAVIGATE_TO_LOGIN.
        waitUntil { dialogText()?.contains(removed) == true }
        assertTrue(dialogText()!!.contains(app.getString(R.string.loginPagebtnLogin)))
        val forced = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity.NAVIGATE_TO_LOGIN, forced.action)
        // the login page MainActivity opens warns first; Log in goes on to the login form
        val main = Robolectric.buildActivity(MainActivity::class.java, forced).setup().get()
        assertTrue(dialogText()!!.contains(removed))
        // On this dialog sapButtonNegative is the choice that goes on to the login form.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sapButtonNegative).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun accountMadeInactiveIsStoppedWhenAppReturns() {
        val main = signIn("mehmet.demir@example.com", "secret2")
        val intent = shadowOf(main).nextStartedActivity
        // The controller is kept so the activity lifecycle can be driven step by step below.
        val dash: ActivityController<DashboardActivity> = Robolectric.buildActivity(DashboardActivity::class.java, intent).setup()
        // the user leaves the screen and comes back, then the administrator deactivates the account
        dash.pause().stop().restart().start().resume()
        // The account is deactivated by writing the private status field of user 2's record in the
        // server's users map through reflection, with no API call.
        val mehmet = (state().field("users") as Map<*, *>)[2]!!
        mehmet.javaClass.getDeclaredField("status").apply { isAccessible = true }.set(mehmet, "waiting_for_approve")
        // the app goes to the background and returns: the profile is fetched again and checked
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        val inactive = app.getString(R.string.your_account_is_not_active)
        waitUntil { dialogText()?.contains(inactive) == true }
        // Exactly one dialog may carry the inactive text, so a duplicate dialog fails the test.
        assertEquals(1, ShadowDialog.getShownDialogs().count { texts(it).contains(inactive) })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sapButtonPositive).performClick()
        // Confirming the dialog finishes the dashboard.
        assertTrue(dash.get().isFinishing)
    }

    private fun drawer(dash: DashboardActivity, item: Int) {
        // Triggers the drawer menu item directly, without opening the drawer.
        dash.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(item, 0)
    }

    /**
     * Sets each field id in the pairs to its text, in the given order.
     */
    private fun fill(a: Activity, vararg fields: Pair<Int, String>) = fields.forEach { a.findViewById<EditText>(it.first).setText(it.second) }

    /**
     * Joins a dialog's visible texts with newlines, so contains() can match across lines.
     */
    private fun texts(d: Dialog) = visibleTexts(d.window!!.decorView).joinToString("\n")

    /**
     * Returns null when no dialog has been shown or the latest one is closed.
     */
    private fun dialogText(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { texts(it) }

    /**
     * Returns the text of each file in the outbox folder, or an empty list when the folder does
     * not exist.
     */
    private fun outbox(): List<String> = File(folder.root, "server/outbox").listFiles().orEmpty().map { it.readText() }


    /**
     * Lists the values of the server state's devices map, throwing on a null value.
     */
    private fun devices(): List<Any> = (state().field("devices") as Map<*, *>).values.map { it!! }


    /** A request to the server stand-in as another user would make it; returns the body and the session cookie. */
    private fun http(method: String, path: String, body: String?, cookie: String? = null): Pair<String, String?> {
        // The request method is set first and the body written last, since writing opens the
        // output stream.
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        cookie?.let { c.setRequestProperty("Cookie", it) }
        if (body != null) {
            c.doOutput = true
            // A body starting with "{" is sent as JSON and any other body as a URL-encoded form.
            c.setRequestProperty("Content-Type", if (body.startsWith("{")) "application/json" else "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        // For status 400 and above the body is read from the error stream, so refusal messages can
        // be checked.
        val text = (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
        // Keeps only the name=value part of Set-Cookie, or null when the response sets no cookie.
        return text to c.getHeaderField("Set-Cookie")?.substringBefore(";")
    }
}
