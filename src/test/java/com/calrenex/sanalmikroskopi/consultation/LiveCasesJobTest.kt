/*
 * Checks the past live consultations page. Two live sessions are created through the server API,
 * each accepted by its invitee's own peer, and the page opened from the dashboard drawer must list
 * them newest first. A row click must start the case-detail screen in live mode showing both
 * participants. A long-click delete must keep the case on "no" and remove it on "yes", both in the
 * list and on the server. The test also checks that Gson maps a publisher-only answer onto the
 * sender field of `LiveConsultation`.
 */
package com.calrenex.sanalmikroskopi.consultation

import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.domain.pastlivecasesdomain.model.LiveConsultation
import com.calrenex.sanalmikroskopi.consultation.presentation.CaseDetailActivity
import com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation.DashboardActivity
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.drawerpage.DashboardDrawerMenuActionsActivity
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LiveCasesJobTest : CaseJobsBase() {

    @Test
    fun pastLiveCasesAreListedOpenedAndDeleted() {
        // two live consultations on the server: Ayse called Mehmet, then Zeynep, and each accepted
        val ayse = Peer(server, "ayse.kaya@example.com", "secret1")
        for ((email, password, id) in listOf(Triple("mehmet.demir@example.com", "secret2", 2), Triple("zeynep.arslan@example.com", "secret3", 3))) {
            // The request body carries the invitee's user id; the returned data string is the
            // invitation id the invitee then accepts.
            val invitation = ayse.call("v2/make_session_request_for_image_transfer", """{"ids":[$id]}""".toRequestBody("application/json".toMediaType()))["data"].asString
            val accepted = Peer(server, email, password).call("v2/accept_call_notification", FormBody.Builder().add("invitationId", invitation).add("publisherId", "1").build())
            assertEquals(accepted.toString(), "ok", accepted["code"].asString)
            // Keeps the two sessions' times more than a second apart, so the newest-first order
            // asserted below does not rest on a tie.
            Thread.sleep(1100)
        }
        // Both accepted calls must be stored before the UI is opened.
        assertEquals(2, ayse.call("v2/instant_consultations").getAsJsonArray("data").size())

        val dash = next(signIn(), DashboardActivity::class.java)
        dash.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.my_live_consultations, 0)
        val lives = next(dash, DashboardDrawerMenuActionsActivity::class.java)
        val list = { listIn(lives, R.id.fragmentContainer) }
        untilRows(list) { it.size == 2 }
        // Newest first: the second invitee's row sits above the first invitee's.
        assertTrue(rows(list()).toString(), rows(list())[0].contains("Zeynep") && rows(list())[1].contains("Mehmet"))

        row(list(), "Mehmet").performClick()
        // The detail intent is read at once, with no waiting, so the click must start it
        // synchronously.
        val open = shadowOf(lives).nextStartedActivity
        assertEquals(CaseDetailActivity::class.java.name, open.component!!.className)
        assertEquals(ConsultationType.LIVE, open.getSerializableExtra(Constant.CONS_DETAIL_TYPE_KEY))
        val detail = org.robolectric.Robolectric.buildActivity(CaseDetailActivity::class.java, open).setup().get()
        until { texts(detail, 0).containsAll(listOf("Ayse Kaya", "Mehmet Demir")) }
        // an answer that names only the publisher: read as the app's Gson reads it, the publisher is the sender
        val publisherOnly = Gson().fromJson("""{"id":9,"publisher":{"id":1,"name":"Ayse Kaya"}}""", LiveConsultation::class.java)
        assertEquals("Ayse Kaya", publisherOnly.sender?.name)

        // "no" keeps the live case, "yes" deletes it
        row(list(), "Zeynep").performLongClick()
        sapNegative(dialogWith(lives.getString(R.string.live_case_will_be_deleted)))
        row(list(), "Zeynep").performLongClick()
        sapPositive(dialogWith(lives.getString(R.string.live_case_will_be_deleted)))
        until { rows(list()).size == 1 }
        // the "deleting" loading dialog stayed up after the live case was gone
        waitUntil { true }
        assertNull("loading dialog still showing", dialogShowing(lives.getString(R.string.sap_loading)))
        assertTrue(rows(list())[0].contains("Mehmet"))
        assertEquals(1, ayse.call("v2/instant_consultations").getAsJsonArray("data").size())
        val mehmetCase = ayse.call("v2/instant_consultations").getAsJsonArray("data")[0].asJsonObject["id"].asInt
        // The opened row's id must be the case that survived the delete, which ties the UI row to
        // the server record.
        assertEquals(mehmetCase, open.getIntExtra(Constant.CONS_ID_KEY, -1))
    }
}
