/*
 * Checks that a case's UTC creation time from the server is shown on the received-cases list in
 * the device's zone. The test fixes the default zone and sends a case through the server API. It
 * builds the expected local text with the app's date format, then opens the list from the drawer.
 */
package com.calrenex.sanalmikroskopi.consultation

import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.presentation.list.ConsultationsActivity
import com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation.DashboardActivity
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonParser
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.TimeZone

class CaseListTimesTest : CaseJobsBase() {

    /** The server's UTC creation time shows in the device's zone on the list row. */
    @Test
    fun caseListShowsServerTimeInLocalZone() {
        val zone = TimeZone.getDefault()
        // The old default is restored in finally, so later tests in this JVM keep their zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Istanbul"))
        try {
            val mehmet = Peer(server, "mehmet.demir@example.com", "secret2")
            val id = mehmet.sendCase(listOf(1), listOf(mehmet.upload("slide.png", ByteArray(10))))
            val utc = JsonParser.parseString(mehmet.get("v2/consultation_request/$id")).asJsonObject["data"].asJsonObject["creation_time"].asString
            // The server string has no zone, so it is parsed as UTC; 09:00 there formats as 12:00
            // in a zone three hours ahead.
            val created = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(utc)
            val local = SimpleDateFormat(Constant.DATE_FORMAT).format(created)

            val dash = next(signIn(), DashboardActivity::class.java)
            dash.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.received_consultation_requests_drawer_menu_item, 0)
            val received = next(dash, ConsultationsActivity::class.java)
            until(15) { texts(received, 0).any { it.startsWith("$local\n") } }
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
