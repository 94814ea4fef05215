/*
 * Robolectric tests that open four drawer pages of the dashboard (data usage, tutorials, files on
 * the device, manual sessions) and check what each one lists and starts. Each test first seeds its
 * data: Room rows written on a joined background thread after the database instance is dropped, a
 * field of the test server's fixture set by reflection, or a session created on the server by a
 * second account. It then signs in, reaches the page through `dashboard()` and `drawerPage()` or a
 * dashboard tile, and reads the list through `rowViews()`. That helper forces a full layout and
 * flushes data bindings so that every row's texts can be read at once. Taps go through
 * `chooseOption()`, and the tests check started intents and dialogs through the Robolectric
 * shadows.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.calrenex.sanalmikroskopi.AppTest
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.Peer
import com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation.DashboardActivity
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.drawerpage.DashboardDrawerMenuActionsActivity
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ConsumedMobileData
import com.calrenex.sanalmikroskopi.liveCase.presentation.ImgTransferActivity
import com.calrenex.sanalmikroskopi.liveCase.presentation.ImgTransferSubscriberBridgeActivity
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreData.AppDatabase
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFileRealFileDbModel
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonParser
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Calendar
import kotlin.concurrent.thread

/** J17-J20: the drawer pages data usage, tutorials, files on the device and manual sessions. */
class DrawerPagesJobsTest : AppTest() {

    /**
     * Signs in and waits until the current user is loaded, because the drawer pages read that
     * user.
     */
    private fun dashboard(): DashboardActivity {
        val dash = next(signIn(), DashboardActivity::class.java)
        waitUntil { AppDataHolder.currentUserLiveData.value != null }
        return dash
    }

    private fun drawerPage(dash: DashboardActivity, item: Int): DashboardDrawerMenuActionsActivity {
        // Runs the drawer menu item's handler as if it had been tapped; `next` then returns the
        // activity that the handler started.
        dash.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(item, 0)
        return next(dash, DashboardDrawerMenuActionsActivity::class.java)
    }

    private fun rowViews(page: DashboardDrawerMenuActionsActivity): List<View> {
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        // Laid out tall enough for every row; read before the window lays it out again.
        val layout = { list.measure(0, 0); list.layout(0, 0, 1080, 20000) }
        // The layout runs twice with one `waitUntil` pass between them, so that rows added by work
        // still pending after the first pass also get a place in the list.
        layout(); waitUntil { true }; layout()
        (0 until list.childCount).forEach { DataBindingUtil.getBinding<ViewDataBinding>(list.getChildAt(it))?.executePendingBindings() }
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * One list of visible texts per row; the tests read the title at index 0 and the detail text
     * at index 1.
     */
    private fun rows(page: DashboardDrawerMenuActionsActivity) = rowViews(page).map { visibleTexts(it) }

    /**
     * The dialog that was shown most recently, which is the one a row tap or menu action just
     * opened.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()


    /** Taps a row, then picks an entry of the options dialog it opens. */
    private fun chooseOption(row: View, option: Int) {
        // The tap is expected to open an `AlertDialog` whose list holds the row's options;
        // `option` is that list's position.
        row.performClick()
        (dialog() as AlertDialog).listView.performItemClick(null, option, 0)
        // Lets the chosen option's work run before the caller checks the result.
        waitUntil { true }
    }

    @Test
    fun dataUsageSumsEachMonthOfThisYear() {
        // Closes the shared database so that the next `appDatabase` access opens a new instance
        // for this test's rows.
        AppDatabase.destroyInstance()
        // The year comes from the device clock, so the seeded dates fall in the year the page
        // shows; the row for the year before must not be counted.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val dao = AppDatabase.appDatabase.consumedMobileDataDAO()
        // Dates as the live session stores them (yyyy-MM-dd HH:mm:ss).
        thread {
            // February sums to 1,500,000 + 500,000 = 2,000,000 bytes received and 500,000 + 0 =
            // 500,000 sent, which the page shows as 2.00, 0.50 and 2.50 MB. One MB is therefore
            // 1,000,000 bytes here, not 1,048,576.
            dao.insert(ConsumedMobileData("$year-02-03 10:15:00", 1_500_000, 500_000))
            // The last second of February and the first minutes of March check that each row falls
            // in the month of its own date.
            dao.insert(ConsumedMobileData("$year-02-28 23:59:59", 500_000, 0))
            dao.insert(ConsumedMobileData("$year-03-01 00:10:00", 250_000, 0))
            dao.insert(ConsumedMobileData("$year-12-31 08:00:00", 3_000_000, 1_000_000))
            // Large amounts in last year's February would change the February totals if the page
            // ignored the year.
            dao.insert(ConsumedMobileData("${year - 1}-02-10 12:00:00", 9_000_000, 9_000_000))
        }.join()

        val page = drawerPage(dashboard(), R.id.data_usage)
        // One row per month, and months with no data (January here) still appear with zero
        // amounts.
        waitUntil { rows(page).size == 12 }
        val months = rows(page).associate { it[0] to it[1] }
        assertEquals("2.00 MB  Received\n0.50 MB  Sent\n2.50 MB  Total", months["February"])
        assertEquals("0.25 MB  Received\n0.00 MB  Sent\n0.25 MB  Total", months["March"])
        assertEquals("3.00 MB  Received\n1.00 MB  Sent\n4.00 MB  Total", months["December"])
        assertEquals("0.00 MB  Received\n0.00 MB  Sent\n0.00 MB  Total", months["January"])
    }

    @Test
    fun tutorialClickOpensTheVideo() {
        // the first tutorial given as a short link with a start time
        val tutorial = (state().field("seed")!!.field("tutorials") as List<*>)[0]!!
        // Sets the `url` field of the first fixture tutorial through reflection before the page
        // opens, so the list is built from this short link with its `?t=5` start time.
        tutorial.javaClass.getDeclaredField("url").apply { isAccessible = true }.set(tutorial, "https://youtu.be/tpSendCase1?t=5")
        val page = drawerPage(dashboard(), R.id.tutorial_drawer_menu_item)
        waitUntil { rows(page).size == 3 }
        // The titles appear in fixture order.
        assertEquals(listOf("Sending a case", "Starting a live session", "Education materials"), rows(page).map { it[0] })

        // a short link with "?t=5" opened a video id with the query string still on it
        rowViews(page)[0].performClick()
        // Only the video id follows the `vnd.youtube:` scheme; both the short-link host and the
        // `?t=5` query are gone.
        assertEquals("vnd.youtube:tpSendCase1", shadowOf(page).nextStartedActivity.dataString)
        SystemClock.sleep(1100)

        rowViews(page)[1].performClick()
        // The second tutorial's id comes from the fixture data, with no link rewritten.
        assertEquals("vnd.youtube:tpLiveCall01", shadowOf(page).nextStartedActivity.dataString)

        // Without a YouTube app the video opens on the web.
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=tpEduMat0001"))
        // Only this exact web intent gets an activity that can handle it.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(web,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        // With activity checking on, starting an intent that nothing resolves throws
        // `ActivityNotFoundException`, so the `vnd.youtube:` intent fails and the page has to use
        // the web link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        SystemClock.sleep(1100)
        rowViews(page)[2].performClick()
        // The intent that was finally started carries the watch URL.
        assertEquals(web.dataString, shadowOf(page).nextStartedActivity.dataString)
    }

    @Test
    fun deviceFilesListSearchOpenAndDelete() {
        AppDatabase.destroyInstance()
        // The folder is created first so that the seeded files can be written into it.
        val dir = File(FileHelper.getDoctorFolderPath()).apply { mkdirs() }
        val dao = AppDatabase.appDatabase.telepathFileRealFileDbModelDAO()
        thread {
            // Four database records but three files: "Gone" has a record and no file, and the
            // expected list leaves it out.
            for ((name, file) in listOf("Biopsy A" to "a.jpg", "Smear" to "b.pdf", "Biopsy B" to "c.jpg", "Gone" to "d.jpg")) {
                if (file != "d.jpg") File(dir, file).writeText(name)
                dao.insert(TelepathFileRealFileDbModel(name, file))
            }
        }.join()

        val page = drawerPage(dashboard(), R.id.device_my_files_drawer_menu_item)
        waitUntil { rows(page).isNotEmpty() }
        // Listed in insertion order, and only records whose file exists.
        assertEquals(listOf("Biopsy A", "Smear", "Biopsy B"), rows(page).map { it[0] })

        // Search goes to the database: names starting with the query.
        val menu = MenuBuilder(page).also { page.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, it) }
        val search = menu.findItem(R.id.search)
        assertTrue(search.isVisible)
        // Opens the search field; the queries below are typed into its `SearchView`.
        search.expandActionView()
        // a search that finds nothing left a blank list instead of the empty-list info
        (search.actionView as SearchView).setQuery("Xray", false)
        // A query that matches nothing must show the info text in place of an empty list.
        waitUntil(10) { page.findViewById<View>(R.id.recyclerViewInfoText).isShown }
        (search.actionView as SearchView).setQuery("Biop", false)
        // A prefix match: "Biop" keeps both biopsies and drops "Smear".
        waitUntil { rows(page).map { it[0] } == listOf("Biopsy A", "Biopsy B") }

        // Option 0 on the second filtered row ("Biopsy B") opens the file, so the view intent must
        // point at `c.jpg` in the doctor folder.
        chooseOption(rowViews(page)[1], 0)
        val open = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals(File(dir, "c.jpg").absolutePath, open.data!!.path)

        SystemClock.sleep(1100)
        // Option 1 on "Biopsy A" asks for deletion, and the positive button of the confirmation
        // dialog carries it out.
        chooseOption(rowViews(page)[0], 1)
        dialog().findViewById<View>(R.id.sapButtonPositive).performClick()
        // The filtered list loses the row, and the next two checks show that both the file on disk
        // and its database record are gone.
        waitUntil { rows(page).map { it[0] } == listOf("Biopsy B") }
        assertFalse(File(dir, "a.jpg").exists())
        var stored: Any? = null
        // The DAO is queried on a joined thread because Room refuses queries on the main thread
        // unless told to allow them.
        thread { stored = dao.findByRealFileName("a.jpg") }.join()
        assertEquals(null, stored)
        // closing the search brings back the whole list, without the deleted file
        search.collapseActionView()
        // Collapsing the search restores the unfiltered list: "Biopsy A" stays deleted and "Gone"
        // is still left out.
        assertEquals(listOf("Smear", "Biopsy B"), rows(page).map { it[0] })
    }

    @Test
    fun manualSessionsListJoinAndStart() {
        // A second account's client on the same test server, used to create and close a session
        // from outside the app.
        val mehmet = Peer(server, "mehmet.demir@example.com", "secret2")
        // `created` keeps the server's session object, whose `sessionId` the join intent must
        // carry later.
        val created = mehmet.call("v2/manual_sessions/create", "".toRequestBody())["data"].asJsonObject

        val dash = dashboard()
        // The dashboard tile opens the manual sessions page directly, without the drawer.
        dash.findViewById<View>(R.id.manualSessionfActivitytMainItem).performClick()
        val page = next(dash, DashboardDrawerMenuActionsActivity::class.java)
        waitUntil { rows(page).isNotEmpty() }
        // The detail text of the session row ends with the owner's name.
        assertTrue(rows(page)[0][1].endsWith("Owner: Mehmet Demir"))

        // Start: the page's button opens the live session as publisher; the session is made on the server.
        (page.findViewById<View>(R.id.fragmentContainer).parent as ViewGroup).getChildAt(1).performClick()
        // Start goes through the bridge activity, which then opens the live session screen.
        val bridge = next(page, ImgTransferSubscriberBridgeActivity::class.java)
        val live = next(bridge, ImgTransferActivity::class.java)
        // The other account's session list soon names the signed-in user, which shows that the
        // session was made on the server.
        waitUntil { mehmet.get("v2/manual_sessions").contains("Ayse Kaya") }
        // The session id that the live screen holds has the `manual-` prefix.
        assertTrue(live.currentImgTransferSession!!.sessionId.startsWith("manual-"))

        // Join: a tap on Mehmet's session opens it as subscriber with the session the server gave.
        rowViews(page)[0].performClick()
        // the started-activity queue is the whole app's: the live screen's own starts may come first
        val join = generateSequence { waitUntil { shadowOf(page).peekNextStartedActivity() != null }; shadowOf(page).nextStartedActivity }
            .first { it.hasExtra("USER_MODE_KEY") }
        // The join intent opens the session as subscriber and marks it as a manual session.
        assertEquals("USER_MODE_SUBSCRIBER", join.getStringExtra("USER_MODE_KEY"))
        assertTrue(join.getBooleanExtra("IS_ENTERING_MANUEL_SESSION_KEY", false))
        val session = JsonParser.parseString(join.getStringExtra("SESSION_JSON_INVITATION_KEY")).asJsonObject
        // The invitation JSON carries the same session id that the server returned when the
        // session was created.
        assertEquals(created["sessionId"], session["sessionId"])

        // A session closed meanwhile can't be joined: the server's answer is shown.
        mehmet.call("v2/manual_sessions/close", "".toRequestBody())
        SystemClock.sleep(1100)
        rowViews(page)[0].performClick()
        // The dialog shows the server's message for a closed session.
        waitUntil { visibleTexts(dialog().window!!.decorView).contains("The session is closed") }
        // Drains every queued started activity (the sequence ends at the first null); none may
        // carry an invitation.
        assertTrue(generateSequence { shadowOf(page).nextStartedActivity }.none { it.hasExtra("SESSION_JSON_INVITATION_KEY") })
    }
}
