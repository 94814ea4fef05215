package com.calrenex.sanalmikroskopi.consultation

import android.view.View
import android.widget.EditText
import com.calrenex.sanalmikroskopi.AppTest
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.presentation.CaseDetailActivity
import com.calrenex.sanalmikroskopi.consultation.presentation.list.ConsultationsActivity
import com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation.DashboardActivity
import com.google.android.material.navigation.NavigationView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test

class CaseDetailJobsTest : AppTest() {

    @Test
    fun caseOpensWithBodyAndRepliesAndTakesAReply() {
        val mehmet = Peer(server, "mehmet.demir@example.com", "secret2")
        val id = mehmet.sendCase(listOf(1), listOf(mehmet.upload("slide.png", ByteArray(100))), "case_id" to "C-21")
        mehmet.reply(id, "please look at the margins")
        mehmet.reply(id, "and the second slide")

        val dash = next(signIn(), DashboardActivity::class.java)
        dash.findViewById<NavigationView>(R.id.navigationView).menu
            .performIdentifierAction(R.id.received_consultation_requests_drawer_menu_item, 0)
        val list = next(dash, ConsultationsActivity::class.java)
        until { rows(list, 0) == listOf("Mehmet Demir") }
        val rv = tab(list, 0).requireView().findViewById<RecyclerView>(com.sylerex.genericlistfragment.R.id.recyclerView)
        rv.getChildAt(0).performClick()
        var intent: android.content.Intent? = null
        until {
            intent = org.robolectric.Shadows.shadowOf(list).nextStartedActivity
            intent?.component?.className == CaseDetailActivity::class.java.name
        }
        val detail = org.robolectric.Robolectric.buildActivity(CaseDetailActivity::class.java, intent).setup().get()
        until { texts(detail, 0).containsAll(listOf("Mehmet Demir", "please look at the margins", "and the second slide")) }
        assert(texts(detail, 0).count { it == "Mehmet Demir" } == 2) { texts(detail, 0) } // header, then the first of his replies only

        val body = tab(detail, 0).requireView()
        body.findViewById<View>(R.id.sendReplyIV).performClick() // empty: nothing is sent
        body.findViewById<EditText>(R.id.sendReplyET).setText("benign, no margin involvement")
        body.findViewById<View>(R.id.sendReplyIV).performClick()
        until { texts(detail, 0).contains("benign, no margin involvement") }
        val replies = mehmet.get("v2/request_answers/$id")
        assert(Regex("\"message\"").findAll(replies).count() == 3) { replies }
        assert(body.findViewById<EditText>(R.id.sendReplyET).text.isEmpty())
    }
}
