/*
 * Checks the case-info tab of the detail screen for both roles: the user edits the info of a case
 * they sent, while the fields of a case received from a peer stay read-only. openCaseInfo takes
 * the drawer route to the list, opens its only row and switches to the third tab. It returns once
 * the case id field shows the expected value, so the field and fab helpers can read the tab
 * straight away. Edits go through the floating action button, which toggles the fields between
 * read-only and editable. After the second tap the view model's case holds the new value.
 */
package com.calrenex.sanalmikroskopi.consultation

import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.presentation.CaseDetailActivity
import com.calrenex.sanalmikroskopi.consultation.presentation.CaseDetailViewModel
import com.calrenex.sanalmikroskopi.consultation.presentation.list.ConsultationsActivity
import com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation.DashboardActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

class CaseInfoJobsTest : CaseJobsBase() {

    /** Drawer item -> list -> the only case in its first tab -> the case-info tab, once its fields are filled. */
    private fun openCaseInfo(dash: DashboardActivity, drawerItem: Int, caseId: String): CaseDetailActivity {
        // performIdentifierAction runs the drawer item's handler without the drawer being opened.
        dash.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(drawerItem, 0)
        val list = next(dash, ConsultationsActivity::class.java)
        // Exactly one row is expected: each user here has a single case in the chosen list.
        until { rows(list, 0).size == 1 }
        tab(list, 0).requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(com.sylerex.genericlistfragment.R.id.recyclerView)
            .getChildAt(0).performClick()
        var intent: android.content.Intent? = null
        // The intent is matched by class name, so unrelated starts are passed over.
        until { intent = shadowOf(list).nextStartedActivity; intent?.component?.className == CaseDetailActivity::class.java.name }
        val detail = Robolectric.buildActivity(CaseDetailActivity::class.java, intent).setup().get()
        // The tab switch is only tried once the pager has an adapter; before that, setCurrentItem
        // would have no pages to move to.
        until { pager(detail).adapter != null }
        // Index 2 is the case-info tab; tab() finds its fragment by the tag ending in ':2'.
        pager(detail).setCurrentItem(2, false)
        // The null checks let polling go on while the tab's view is not yet created. Matching the
        // case id checks that this case's info was loaded, not another's.
        until { tab(detail, 2).view?.findViewById<EditText>(R.id.caseIdEt)?.text?.toString() == caseId }
        return detail
    }

    private fun field(detail: CaseDetailActivity, id: Int) = tab(detail, 2).requireView().findViewById<EditText>(id)
    private fun fab(detail: CaseDetailActivity) = detail.findViewById<FloatingActionButton>(R.id.tabbedActivityBaseLayoutFAB)

    @Test
    fun senderEditsCaseInfoReceiverOnlyViewsIt() {
        val ayse = Peer(server, "ayse.kaya@example.com", "secret1")
        ayse.sendCase(listOf(2), listOf(ayse.upload("mine.png", ByteArray(10))),
            "case_id" to "C-41", "localization" to "Left breast", "macroscopy" to "2 cm mass")
        val mehmet = Peer(server, "mehmet.demir@example.com", "secret2")
        mehmet.sendCase(listOf(1), listOf(mehmet.upload("slide.png", ByteArray(10))), "case_id" to "C-42", "demography" to "F, 54")
        val dash = next(signIn(), DashboardActivity::class.java)

        // Ayse sent C-41: she sees its info and may edit it
        val mine = openCaseInfo(dash, R.id.sent_consultation_requests_drawer_menu_item, "C-41")
        assertEquals("Left breast", field(mine, R.id.localizationEt).text.toString())
        assertEquals("2 cm mass", field(mine, R.id.macroscopyEt).text.toString())
        // isOrWillBeShown also counts a FAB that is still animating in; on the user's own case it
        // appears.
        until { fab(mine).isOrWillBeShown }
        // Before editing, the fields cannot take focus, so they are read-only.
        assertFalse(field(mine, R.id.localizationEt).isFocusable)
        fab(mine).performClick()
        until { field(mine, R.id.localizationEt).isFocusable }
        field(mine, R.id.localizationEt).setText("Right breast")
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS) // the FAB takes one tap a second
        fab(mine).performClick()
        // The fields losing focusability after the second tap marks the end of edit mode.
        until { !field(mine, R.id.localizationEt).isFocusable }
        // The activity's view model holds the case. Waiting on it checks that the edit reached the
        // model, not only the field.
        val case = ViewModelProvider(mine).get(CaseDetailViewModel::class.java).consultationGMWLiveData
        until { case.value?.localization == "Right breast" }
        // The edit leaves the case id unchanged.
        assertEquals("C-41", case.value!!.caseId)

        // Mehmet sent C-42: Ayse, a receiver, sees its info but may not edit it
        val received = openCaseInfo(dash, R.id.received_consultation_requests_drawer_menu_item, "C-42")
        assertEquals("F, 54", field(received, R.id.demographyEt).text.toString())
        // On a received case the FAB stays hidden.
        until { !fab(received).isOrWillBeShown }
        // Tapping the hidden FAB anyway, then running half a second of queued work, checks that no
        // edit mode can be entered.
        fab(received).performClick()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertFalse(field(received, R.id.demographyEt).isFocusable)
    }
}
