/*
 * Three tests of the list fragment on the drawer pages. Two open a page from the dashboard with
 * Constants.RETROFIT_BASE_URL pointed at a local socket that hangs up on every request, so the
 * first load ends in the connection error text. pointAppAt(server) and reloadData then fill or
 * empty the list, and the tutorials test also clicks a row and recreates the page. The third hosts
 * the tutorials list in SearchHost and filters it through the toolbar's search view. The socket is
 * opened for each test instance and closed after each test.
 */
package com.sylerex.genericlistfragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calrenex.sanalmikroskopi.AppTest
import com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation.DashboardActivity
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.tutorial.TutorialVideo
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.drawerpage.DashboardDrawerMenuActionsActivity
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.drawerpage.DashboardDrawerMenuActionsActivity.Companion.getGenericActionInterfaceKey
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.drawerpage.DashboardDrawerMenuActionsActivity.Companion.getGenericDataSourceKey
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.drawerpage.DashboardDrawerMenuActionsActivity.PageMode
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.drawerpage.DashboardDrawerMenuViewModel
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.Constants
import com.google.android.material.navigation.NavigationView
import com.sylerex.genericlistfragment.view.GenericFragmentCore
import com.sylerex.genericlistfragment.view.GenericListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import com.calrenex.sanalmikroskopi.R as AppR

/** The generic list fragment on the app's drawer pages, fed by the app's data sources from the server stand-in. */
class GenericListFragmentTest : AppTest() {
    /**
     * The tutorial names in the order the list shows them; the search test's filters are checked
     * against subsets of this list.
     */
    private val tutorials = listOf("Sending a case", "Starting a live session", "Education materials")

    @Test
    fun failedLoadShowsTheErrorThenReloadListsTheItemsAndAClickIsDeliveredOnce() {
        val dash = next(signIn(), DashboardActivity::class.java)
        Constants.RETROFIT_BASE_URL = hangingUpUrl()
        val controller = openFromDrawer(dash, AppR.id.tutorial_drawer_menu_item)
        val page = controller.get()
        val info = page.findViewById<TextView>(R.id.recyclerViewInfoText)
        waitForInfo(info) { it.startsWith("Connection Error") }
        assertEquals(emptyList<String>(), rowNames(page))

        pointAppAt(server)
        listFragment(page).reloadData()
        waitUntil { rowNames(page) == tutorials }
        assertFalse(info.isShown)

        // The second row's click starts an activity for a vnd.youtube: URI. Its intent is taken
        // off Robolectric's queue, so the drain after recreation sees only what the new page
        // starts.
        rows(page)[1].performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("vnd.youtube:tpLiveCall01", shadowOf(page).nextStartedActivity.dataString)
        // The recreated page observes the same view model again; the click's Event is not handed out twice.
        val again = controller.recreate().get()
        ShadowLooper.idleMainLooper()
        // Takes every activity the recreated page started until the queue returns null; none may
        // be another video view.
        val startedAfter = generateSequence { shadowOf(again).nextStartedActivity }.toList()
        assertTrue(startedAfter.none { it.dataString?.startsWith("vnd.youtube:") == true })
    }

    @Test
    fun reloadWithNothingToListShowsTheEmptyState() {
        val dash = next(signIn(), DashboardActivity::class.java)
        Constants.RETROFIT_BASE_URL = hangingUpUrl()
        val page = openPage(dash) { dash.findViewById<View>(AppR.id.manualSessionfActivitytMainItem).performClick() }.get()
        val info = page.findViewById<TextView>(R.id.recyclerViewInfoText)
        waitForInfo(info) { it.startsWith("Connection Error") }

        pointAppAt(server)
        listFragment(page).reloadData()
        waitForInfo(info) { it == page.getString(R.string.nothing_to_see_here) }
        assertEquals(emptyList<String>(), rowNames(page))
    }

    @Test
    fun searchFiltersTheListAndClosingItRestoresIt() {
        signIn()
        val host = Robolectric.buildActivity(SearchHost::class.java).setup().get()
        waitUntil { rowNames(host) == tutorials }
        // Runs the main looper a further 100 ms, so delayed tasks posted so far run before the
        // toolbar menu is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val search = host.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar).menu.findItem(R.id.search)
        assertTrue(search.isVisible)
        assertTrue(search.expandActionView())
        val field = search.actionView as SearchView
        // The expected rows show the query is not matched as a plain substring: "Education
        // materials" contains an s yet is filtered out.
        field.setQuery("s", false)
        waitUntil { rowNames(host) == listOf("Sending a case", "Starting a live session") }
        // Neither the leading space nor the upper case stops " STA" from matching.
        field.setQuery(" STA", false)
        waitUntil { rowNames(host) == listOf("Starting a live session") }
        field.setQuery("x", false)
        waitUntil { rowNames(host).isEmpty() }
        search.collapseActionView()
        waitUntil { rowNames(host) == tutorials }
    }

    /** The drawer's own page hosting, with search turned on for the tutorials list. */
    class SearchHost : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Same data source, action keys and classes as the drawer's tutorials mode, with the
            // search bar turned on in the config.
            val fragment = GenericListFragment.newInstance(
                PageMode.SHOW_TUTORIALS.getGenericDataSourceKey(),
                PageMode.SHOW_TUTORIALS.getGenericActionInterfaceKey(),
                DashboardDrawerMenuViewModel::class.java,
                TutorialVideo::class.java,
                GenericFragmentCore.copyConfig.apply { searchBarEnabled = true }
            )
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        }
    }

    private fun openFromDrawer(dash: Activity, itemId: Int) =
        openPage(dash) { navigationView(dash.window.decorView)!!.menu.performIdentifierAction(itemId, 0) }

    /**
     * open() must make the dashboard start the page. The started intent is checked and reused, so
     * the page gets the extras the dashboard put in.
     */
    private fun openPage(dash: Activity, open: () -> Unit): ActivityController<DashboardDrawerMenuActionsActivity> {
        open()
        val intent = shadowOf(dash).nextStartedActivity
        assertEquals(DashboardDrawerMenuActionsActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(DashboardDrawerMenuActionsActivity::class.java, intent).setup()
    }

    private fun listFragment(page: FragmentActivity) =
        page.supportFragmentManager.fragments.filterIsInstance<GenericListFragment<*>>().single()

    /**
     * Counts attached child views, not adapter items, so only rows laid out on screen are seen.
     */
    private fun rows(page: Activity): List<View> {
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun rowNames(page: Activity) =
        rows(page).map { it.findViewById<TextView>(R.id.select_fragment_lv_row_name_tv).text.toString() }

    /**
     * On timeout the error is rethrown with the info view's visibility and text, to show what it
     * held instead.
     */
    private fun waitForInfo(info: TextView, text: (String) -> Boolean) = try {
        waitUntil { info.isShown && text(info.text.toString()) }
    } catch (e: AssertionError) {
        throw AssertionError("info shown ${info.isShown}: ${info.text}", e)
    }

    /**
     * Port 0 lets the system choose a free port; the socket listens on loopback only, with a
     * backlog of 5.
     */
    private val hangingUp = ServerSocket(0, 5, InetAddress.getLoopbackAddress())

    /** A host that takes each request and hangs up on it after a while, as a failing slow network does. */
    private fun hangingUpUrl(): String {
        // A daemon thread, so it never keeps the JVM running. Each accepted connection is held 300
        // ms and closed with no response. Once the socket is closed, accept throws, runCatching
        // absorbs it and the loop ends.
        thread(isDaemon = true) {
            while (!hangingUp.isClosed) runCatching { hangingUp.accept().use { Thread.sleep(300) } }
        }
        return "http://127.0.0.1:${hangingUp.localPort}/api"
    }

    @After
    fun closeHangingUp() = hangingUp.close()

    /**
     * Depth-first search for the first NavigationView, used to reach the dashboard's drawer menu.
     */
    private fun navigationView(view: View): NavigationView? = when (view) {
        is NavigationView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { navigationView(view.getChildAt(it)) }
        else -> null
    }
}
