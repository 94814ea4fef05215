/*
 * Covers the received and sent case lists: tab contents and refresh, paging and search, and a case
 * whose upload the server holds, then cancelled and retried. Peer gives each test separate users
 * who log in over HTTP with their own cookie jar, so cases, reads and replies are set up on the
 * server before the app signs in. The top-level pager, tab, texts and rows helpers find a tabbed
 * screen's fragments by tags ending in ':<index>', and the other case tests share them.
 * sendHeldCase sets requestsHeld on the server before sending. This leaves the upload running, so
 * the list shows it with a cancel button.
 */
package com.calrenex.sanalmikroskopi.consultation

import com.calrenex.sanalmikroskopi.AppTest
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.presentation.list.ConsultationsActivity
import com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation.DashboardActivity
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import com.sylerex.genericlistfragment.view.GenericFragmentCore
import org.junit.Test
import android.content.Intent
import android.widget.TextView
import com.calrenex.sanalmikroskopi.consultation.presentation.CaseDetailActivity
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFilesActivity
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import stubserver.StubServer

class CaseListJobsTest : CaseJobsBase() {

    @Test
    fun receivedAndSentListsWithTabsAndRefresh() {
        val mehmet = Peer(server, "mehmet.demir@example.com", "secret2")
        val zeynep = Peer(server, "zeynep.arslan@example.com", "secret3")
        val f = mehmet.upload("slide.png", ByteArray(100) { it.toByte() })
        mehmet.sendCase(listOf(1), listOf(f), "case_id" to "C-11")
        zeynep.sendCase(listOf(1), listOf(zeynep.upload("cyto.png", ByteArray(50))), "case_id" to "C-12")
        val read = mehmet.sendCase(listOf(1), listOf(f), "case_id" to "C-13")
        val ayse = Peer(server, "ayse.kaya@example.com", "secret1")
        // Case C-13 is read through the app user's own account before the app signs in. The tab
        // checks below expect it only in the second received tab.
        ayse.get("v2/consultation_request/$read")
        val mine = ayse.sendCase(listOf(2), listOf(ayse.upload("mine.png", ByteArray(10))))
        ayse.sendCase(listOf(3), listOf(ayse.upload("mine2.png", ByteArray(10))))
        // The reply splits the user's two sent cases: the replied one is expected in the second
        // sent tab, the other in the first.
        mehmet.reply(mine, "seen")

        val dash = next(signIn(), DashboardActivity::class.java)
        val received = openList(dash, R.id.received_consultation_requests_drawer_menu_item)
        // Newest first: C-12 comes before C-11, and the already-read C-13 is missing from this
        // tab.
        until { rows(received, 0) == listOf("Zeynep Arslan", "Mehmet Demir") }
        pager(received).setCurrentItem(1, false)
        until { rows(received, 1) == listOf("Mehmet Demir") }
        // refresh brings a case sent meanwhile
        pager(received).setCurrentItem(0, false)
        // This case is sent while the list is open; only the explicit reload below brings it in.
        mehmet.sendCase(listOf(1), listOf(f), "case_id" to "C-14")
        (tab(received, 0) as GenericFragmentCore<*>).reloadData()
        // The new case heads the list, since it is the newest.
        until { rows(received, 0) == listOf("Mehmet Demir", "Zeynep Arslan", "Mehmet Demir") }

        val sent = openList(dash, R.id.sent_consultation_requests_drawer_menu_item)
        // Sent rows end with the recipient's name, so endsWith tells which case each tab holds.
        until { texts(sent, 0).any { it.endsWith("Zeynep Arslan") } }
        assert(texts(sent, 0).none { it.endsWith("Mehmet Demir") })
        pager(sent).setCurrentItem(1, false)
        until { texts(sent, 1).any { it.endsWith("Mehmet Demir") } }
    }

    @Test
    fun receivedListLoadsMoreAndSearches() {
        val mehmet = Peer(server, "mehmet.demir@example.com", "secret2")
        val zeynep = Peer(server, "zeynep.arslan@example.com", "secret3")
        zeynep.sendCase(listOf(1), listOf(zeynep.upload("cyto.png", ByteArray(10)))) // the oldest: on the second page
        val f = mehmet.upload("slide.png", ByteArray(10))
        // A hundred newer cases fill the first page, so the oldest case, the 101st, appears only
        // after more are loaded.
        repeat(100) { mehmet.sendCase(listOf(1), listOf(f)) }

        val received = openList(next(signIn(), DashboardActivity::class.java), R.id.received_consultation_requests_drawer_menu_item)
        val rv = { tab(received, 0).requireView().findViewById<RecyclerView>(com.sylerex.genericlistfragment.R.id.recyclerView) }
        until { rv().adapter?.itemCount == 100 }
        // Scrolling far past the end triggers the load of the next page.
        rv().scrollBy(0, 1_000_000) // to the end: the next page
        until { rv().adapter?.itemCount == 101 }
        // Brings the last row into view, because rows reads only laid-out children.
        rv().scrollToPosition(100)
        until { rows(received, 0).lastOrNull() == "Zeynep Arslan" }

        // search matches the start of the sender's name; an empty query shows all again
        val search = received.findViewById<Toolbar>(R.id.tabbedActivityToolbar).menu.findItem(com.sylerex.genericlistfragment.R.id.search)
        // The SearchView can only take a query once its menu item is expanded.
        search.expandActionView()
        (search.actionView as SearchView).setQuery("zey", false)
        // Both the adapter count and the shown rows must drop to the single match.
        until { rv().adapter?.itemCount == 1 && rows(received, 0) == listOf("Zeynep Arslan") }
        (search.actionView as SearchView).setQuery("", false)
        // Clearing the query brings back all 101 rows, including the second page.
        until { rv().adapter?.itemCount == 101 }
    }

    @Test
    fun uploadingCaseIsCancelledAndRetriedInTheSentList() {
        val sent = sendHeldCase()
        val rv = { tab(sent, 0).requireView().findViewById<RecyclerView>(com.sylerex.genericlistfragment.R.id.recyclerView) }
        val action = { rv().getChildAt(0).findViewById<ImageView>(R.id.select_fragment_lv_row_progress_act_IB) }
        // The layout callback reads the rows on each poll, so the list binds fresh rows between
        // checks. A null icon afterwards means the button is hidden and the send is done.
        val icon = cancelHeldThenRetry(action) { rows(rv()) }
        until { icon() == null }

        val ayse = Peer(server, "ayse.kaya@example.com", "secret1")
        // The server must hold exactly one sent case with one file, so the retry duplicated
        // neither the case nor its file.
        val cases = JsonParser.parseString(ayse.get("v2/sent_requests/answered?simple=t&not=t")).asJsonObject["data"].asJsonArray
        assertEquals(1, cases.size())
        assertEquals(1, cases[0].asJsonObject["files"].asJsonArray.size())

        // the sent case gets a file whose upload is cancelled, then retried from the list: the row must stay and end sent
        rv().getChildAt(0).performClick()
        var intent: Intent? = null
        until { intent = shadowOf(sent).nextStartedActivity; intent?.component?.className == CaseDetailActivity::class.java.name }
        val detail = Robolectric.buildActivity(CaseDetailActivity::class.java, intent).setup().get()
        until { detail.supportFragmentManager.fragments.any { it.tag?.endsWith(":1") == true } }
        pager(detail).setCurrentItem(1, false)
        // Holds the next upload so that the new file's transfer can be cancelled.
        server.requestsHeld = CountDownLatch(1)
        addFileFromTab(detail, file("lung.aac", 2500))
        // The sent list behind the detail screen shows the file upload on the case's row, so the
        // same row button is reused.
        cancelHeldThenRetry(action) { rows(rv()) }
        // One row and no button: the case stays a single row and ends sent.
        untilRows(rv) { it.size == 1 && icon() == null }
    }

    @Test
    fun searchListsACaseBeingSentOnce() {
        val sent = sendHeldCase(caseId = "B-45")
        val rv = { tab(sent, 0).requireView().findViewById<RecyclerView>(com.sylerex.genericlistfragment.R.id.recyclerView) }
        untilRows(rv) { it.size == 1 }
        // search open and the list refreshed: the case being sent must show once, not once per field (people, case id...) it matches
        sent.findViewById<Toolbar>(R.id.tabbedActivityToolbar).menu.findItem(com.sylerex.genericlistfragment.R.id.search).expandActionView()
        (tab(sent, 0) as GenericFragmentCore<*>).reloadData()
        // Releasing the held upload lets the send finish while the refreshed search list is shown.
        server.requestsHeld!!.countDown()
        val icon = { rv().getChildAt(0)?.findViewById<ImageView>(R.id.select_fragment_lv_row_progress_act_IB)?.takeIf { it.isShown } }
        untilRows(rv) { it.isNotEmpty() && icon() == null }
        // One row with both user names joined, rather than one row per matched field.
        assertEquals(listOf("Ayse Kaya Mehmet Demir"), rows(rv()))
    }

    /** A heart sound sent to Mehmet (with [caseId] typed in the case info, if given) while the server holds its upload; the sent list it opens. */
    private fun sendHeldCase(caseId: String? = null): ConsultationsActivity {
        val dash = signedInDashboard()
        dash.findViewById<View>(R.id.openSendCaseActivitytMainItem).performClick()
        val send = next(dash, SendFilesActivity::class.java)
        pickFromGallery(send, R.id.pick_from_gallery_sound_record, file("heart.aac", 3000))
        if (caseId != null) {
            // Case info is typed on its own screen; going back returns to the send screen with the
            // typed id kept.
            send.findViewById<View>(R.id.addCaseInfoRL).performClick()
            until { send.findViewById<TextView>(R.id.caseIdEt) != null }
            send.findViewById<TextView>(R.id.caseIdEt).text = caseId
            send.onBackPressed()
        }
        until { send.findViewById<RecyclerView?>(R.id.sendFileHolderRecyclerView)?.let { rows(it).size == 1 } == true }
        server.requestsHeld = CountDownLatch(1) // the upload hangs
        shadowOf(send).clickMenuItem(R.id.send_media_toolbar_button)
        // After the send button, the list shows two recipients; tapping the matching row picks the
        // recipient and sends.
        until { rows(listIn(send)).size == 2 }
        row(listIn(send), "Mehmet").performClick()
        until { send.isFinishing }

        // The send screen finishes by starting the sent list, which is returned for the checks.
        return next(send, ConsultationsActivity::class.java)
    }

    private fun openList(dash: DashboardActivity, item: Int): ConsultationsActivity {
        dash.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(item, 0)
        return next(dash, ConsultationsActivity::class.java)
    }
}

/**
 * Every tabbed screen here uses this one pager id.
 */
internal fun pager(a: android.app.Activity) = a.findViewById<androidx.viewpager.widget.ViewPager>(R.id.tabbedActivityToolbarViewpager)

/**
 * FragmentPagerAdapter tags its pages with names ending in ':<position>'. first throws if that tab
 * has not been created yet.
 */
internal fun tab(a: androidx.fragment.app.FragmentActivity, i: Int) =
    a.supportFragmentManager.fragments.first { it.tag?.endsWith(":$i") == true }

/** The texts of tab [i] of a tabbed screen. */
internal fun texts(a: androidx.fragment.app.FragmentActivity, i: Int) = AppTest.visibleTexts(tab(a, i).requireView())

/** Row names of the list in tab [i]. */
internal fun rows(a: androidx.fragment.app.FragmentActivity, i: Int): List<String> {
    // Only attached children are read, and each row is reduced to its first visible text, the
    // name. Rows off screen are missing from the result.
    val rv = tab(a, i).requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(com.sylerex.genericlistfragment.R.id.recyclerView)
    return (0 until rv.childCount).map { AppTest.visibleTexts(rv.getChildAt(it)).first() }
}

/** Another signed-in user of the server stand-in, with its own cookie. */
internal class Peer(val server: StubServer, email: String, password: String) {
    /**
     * Cookies from the login response are kept and sent with every later request, giving this peer
     * a session of its own apart from the app's.
     */
    private val cookies = mutableListOf<Cookie>()
    private val http = OkHttpClient.Builder().cookieJar(object : CookieJar {
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) { this@Peer.cookies += cookies }
        override fun loadForRequest(url: HttpUrl) = cookies
    }).build()

    /**
     * Login runs at construction; post's code check makes construction fail if the server refuses.
     */
    init { post("v2/login_mobile", FormBody.Builder().add("email", email).add("password", password).build()) }

    /** The server's whole answer to a GET of [path], or to a POST of [body]. */
    fun call(path: String, body: RequestBody? = null): JsonObject {
        // A body turns the request into a POST; without one it is a GET.
        val req = Request.Builder().url(server.baseUrl() + "/api/" + path).apply { body?.let { post(it) } }.build()
        // The whole response body is read and must parse as a JSON object.
        return JsonParser.parseString(http.newCall(req).execute().body!!.string()).asJsonObject
    }

    fun post(path: String, body: RequestBody): JsonElement {
        val json = call(path, body)
        // Any code other than ok fails with the whole answer in the message.
        check(json["code"].asString == "ok") { json.toString() }
        return json["data"]
    }

    /**
     * Returns raw text with no code check; used to read server records and to mark a case read.
     */
    fun get(path: String): String =
        http.newCall(Request.Builder().url(server.baseUrl() + "/api/" + path).build()).execute().body!!.string()

    /**
     * Both the form part name and the file name are [name]. The answer's data is an array of new
     * file ids, and the first one is returned.
     */
    fun upload(name: String, bytes: ByteArray): Int = post("v2/media_upload", MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("patient_files-0-name", name)
        .addFormDataPart("patient_files-0-file", name, bytes.toRequestBody("image/png".toMediaType())).build()).asJsonArray[0].asInt

    fun sendCase(to: List<Int>, files: List<Int>, vararg info: Pair<String, String>): Int {
        val b = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Each recipient and each file is sent as a checkbox field named with its id and set to
        // on.
        to.forEach { b.addFormDataPart("doctor-cb-$it", "on") }
        files.forEach { b.addFormDataPart("file-cb-$it", "on") }
        info.forEach { b.addFormDataPart(it.first, it.second) }
        // The answer's data holds the new case id.
        return post("v2/consultation_request", b.build()).asInt
    }

    fun reply(caseId: Int, message: String) =
        post("v2/consultation_request/answer", FormBody.Builder().add("id", "$caseId").add("message", message).build())
}
