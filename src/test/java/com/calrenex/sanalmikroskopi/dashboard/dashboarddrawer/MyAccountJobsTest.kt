/*
 * Robolectric tests of the My account page, reached from a dashboard tile, and its three tabs:
 * group, students and balance. `openMyAccount()` must run first, because it sets the `page` that
 * every other helper uses. `tab()` selects a tab and looks up that tab's fragment through its
 * pager tag, and `rows()` and `row()` read that fragment's list. `invite()` and `option()` drive
 * the options menu, the expert-or-student choice, the address dialog and each row's options
 * dialog. The balance test uploads a file through a second client and triggers the page's refresh
 * listener directly, then checks the pie chart's percentages.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer

import android.app.Dialog
import android.os.SystemClock
import android.view.View
import android.view.Window
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.fragment.app.Fragment
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calrenex.sanalmikroskopi.AppTest
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation.DashboardActivity
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.drawerpage.DashboardDrawerMenuActionsActivity
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.tabs.TabLayout
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import com.calrenex.sanalmikroskopi.consultation.Peer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** J14-J16: the My account page (dashboard tile) with its tabs My group, My students and My balance. */
class MyAccountJobsTest : AppTest() {

    /**
     * Set only by `openMyAccount()`; any helper called before it throws because the property is
     * not initialized.
     */
    private lateinit var page: DashboardDrawerMenuActionsActivity

    private fun openMyAccount() {
        val dash = next(signIn(), DashboardActivity::class.java)
        waitUntil { AppDataHolder.currentUserLiveData.value != null }
        // The account tile on the dashboard, not the drawer, opens this page.
        dash.findViewById<View>(R.id.userManagementActivitytMainItem).performClick()
        page = next(dash, DashboardDrawerMenuActionsActivity::class.java)
    }

    private fun tab(position: Int): Fragment {
        // Selecting the tab moves the pager; the `waitUntil` pass lets the page fragment be
        // created.
        page.findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)!!.select()
        waitUntil { true }
        // Fragments added by a `ViewPager` fragment pager adapter are tagged
        // "android:switcher:<pager id>:<position>", inside the child manager of the page's first
        // fragment. A missing tab makes `!!` throw.
        return page.supportFragmentManager.fragments[0].childFragmentManager
            .findFragmentByTag("android:switcher:${R.id.viewPager}:$position")!!
    }

    /** Texts of each row of a tab's list, laid out in full. */
    private fun rows(tab: Fragment): List<List<String>> {
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Laid out tall enough for every row; read before the window lays it out again.
        val layout = { list.measure(0, 0); list.layout(0, 0, 1080, 20000) }
        // Two layouts with a `waitUntil` pass between them, so that rows added in between are laid
        // out too.
        layout(); waitUntil { true }; layout()
        (0 until list.childCount).forEach { DataBindingUtil.getBinding<ViewDataBinding>(list.getChildAt(it))?.executePendingBindings() }
        return (0 until list.childCount).map { visibleTexts(list.getChildAt(it)) }
    }

    private fun row(tab: Fragment, name: String): View {
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Matches on a row's first text and reads only rows that are already laid out, so `rows`
        // should run first; `first` throws when no row matches.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { visibleTexts(it).firstOrNull() == name }
    }

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** The page's options menu as the action bar builds it; returns the add-user item. */
    private fun addUserItem() = MenuBuilder(page).let { menu ->
        page.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
        // Preparing the panel applies the per-tab visibility, so `isVisible` reflects the selected
        // tab.
        page.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)
        menu.findItem(R.id.addUserToMyGroup)
    }

    /** Add user, expert (positive) or student (negative), then the addresses typed into the text dialog. */
    private fun invite(expert: Boolean, addresses: String) {
        // Selects the add-user item as if tapped, which opens the dialog for choosing between
        // expert and student.
        page.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, addUserItem())
        dialog().findViewById<View>(if (expert) R.id.sapButtonPositive else R.id.sapButtonNegative).performClick()
        // After the choice, the latest dialog is the text dialog that takes the addresses.
        val field = dialog() as AlertDialog
        field.findViewById<EditText>(R.id.text_field_popup_ET)!!.setText(addresses)
        field.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Lets the invitation request finish before the caller checks the list.
        waitUntil { true }
    }

    /** The row's options button, then the first (only) option. */
    private fun option(tab: Fragment, name: String, option: String) {
        row(tab, name).findViewById<View>(R.id.select_fragment_lv_row_opts_IB).performClick()
        val list = (dialog() as AlertDialog).listView
        // Checks the label of option 0 before picking it, so the test fails if the menu order
        // differs.
        assertEquals(option, list.adapter.getItem(0).toString())
        list.performItemClick(null, 0, 0)
        // Sleeps 1100 ms of real time before the test's next step.
        SystemClock.sleep(1100)
    }

    @Test
    fun myGroupListsInvitesRemovesAndResends() {
        openMyAccount()
        val group = tab(0)
        waitUntil { rows(group).isNotEmpty() }
        assertEquals("Mehmet Demir", rows(group)[0][0])
        // The status is the first line of the row's second text.
        assertEquals("Active", rows(group)[0][1].lines()[0])
        // The add-user item is shown on the group tab.
        assertTrue(addUserItem().isVisible)

        // A bad address among good ones rejects the whole input; nothing is sent.
        invite(true, "new.doc@example.com,not-an-address")
        // The whole input is refused with an error dialog, and the next check shows that the list
        // still has its one row.
        assertTrue(visibleTexts(dialog().window!!.decorView).contains("Invalid e-mail address."))
        assertEquals(1, rows(group).size)

        // A mixed-case address is listed in lower case below, and both new invites are added after
        // the existing member.
        invite(true, "New.Doc@Example.com,second.doc@example.com")
        waitUntil { rows(group).size == 3 }
        assertEquals(listOf("Mehmet Demir", "new.doc@example.com", "second.doc@example.com"), rows(group).map { it[0] })
        // An invited address stays listed as "Pending" until accepted.
        assertEquals("Pending", rows(group)[1][1].lines()[0])

        option(group, "Mehmet Demir", "Delete user")
        // A deleted member stays in the list, with a status that starts with "Deleted".
        waitUntil { rows(group).any { it[0] == "Mehmet Demir" && it[1].startsWith("Deleted") } }

        option(group, "Mehmet Demir", "Resend invitation")
        // Resending the invitation turns the deleted member back to "Pending".
        waitUntil { rows(group).any { it[0] == "Mehmet Demir" && it[1].startsWith("Pending") } }
    }

    @Test
    fun myStudentsListsAndInvitesStudents() {
        openMyAccount()
        val students = tab(1)
        waitUntil { rows(students).isNotEmpty() }
        // One student with exactly two texts, name and status.
        assertEquals(listOf(listOf("Can", "Active")), rows(students))

        invite(false, "stu.one@example.com")
        waitUntil { rows(students).size == 2 }
        // The status of the new student is the row's last text.
        assertEquals("Pending", rows(students)[1].last())
        // addresses typed as "a, b" (a space after the comma) were all rejected as invalid
        invite(false, "stu.two@example.com, stu.three@example.com")
        // `dialogShowing` returns null when no dialog with that message is shown, so no
        // invalid-address error may appear.
        assertNull("invalid address error shown", dialogShowing(page.getString(R.string.invalidReceiverInfo)))
        // Both addresses are taken despite the space after the comma: 2 rows become 4.
        waitUntil { rows(students).size == 4 }
        // Student invites don't reach the group tab, which keeps its single member.
        assertEquals(1, rows(tab(0)).size)
    }

    @Test
    fun myUsagePieShowsPlanAndRefreshes() {
        openMyAccount()
        val balance = tab(2)
        // The add-user item is hidden on the balance tab.
        assertFalse(addUserItem().isVisible)
        val chart = balance.requireView().findViewById<PieChart>(R.id.balanceChart)
        waitUntil { chart.data != null }
        assertEquals("PRO", balance.requireView().findViewById<android.widget.TextView>(R.id.planText).text)
        // The chart holds percentages: 0 used and 100 remaining before any upload.
        assertEquals(listOf(0f, 100f), chart.data.dataSet.entries.map { it.value })

        uploadAsAyse(5 * 1024 * 1024)
        pullToRefresh(balance.requireView().findViewById(R.id.usageSwipeLayout))
        // 5 MiB of a 100 GiB total is 5,242,880 / 107,374,182,400 × 100 ≈ 0.0048828 percent.
        val used = 5f * 1024 * 1024 / (100f * 1024 * 1024 * 1024) * 100
        waitUntil { chart.data.dataSet.entries[0].value > 0f }
        assertEquals(listOf("Used", "Remaining"), chart.data.dataSet.entries.map { it.label })
        assertEquals(used, chart.data.dataSet.entries[0].value, 1e-6f)
        // The tolerance is wider here because subtracting a tiny share from 100 in float loses
        // digits.
        assertEquals(100f - used, chart.data.dataSet.entries[1].value, 1e-4f)
    }

    /** What the layout does when a person pulls it down far enough: it calls its refresh listener. */
    private fun pullToRefresh(swipe: SwipeRefreshLayout) =
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    /** Another device of Ayse's stores a file on the server, which adds to her used storage. */
    private fun uploadAsAyse(size: Int) {
        // A one-part form upload of `size` zero bytes.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("patient_files-0-file", "slide.bin", ByteArray(size).toRequestBody("application/octet-stream".toMediaType()))
            .build()
        // The second client signs in as the same account as the app, so the server adds the file
        // to the storage the app shows; the call must return the code "ok".
        assertEquals("ok", Peer(server, "ayse.kaya@example.com", "secret1").call("v2/media_upload", body)["code"].asString)
    }
}
