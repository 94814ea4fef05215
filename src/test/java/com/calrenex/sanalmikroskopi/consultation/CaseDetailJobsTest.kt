/*
 * Drives the case detail screen against the test server: a peer with its own HTTP session sends a
 * case with files and replies, then the signed-in app user opens it from the received list. The
 * first test checks the body tab's header and replies and that a reply typed in the app reaches
 * the server. The second walks the files tab through download, open, a download held by the server
 * that is cancelled and retried, and adding a file. Both rely on CaseJobsBase's until, which
 * advances the main looper's clock while polling, so each wait is a time limit rather than a fixed
 * sleep.
 */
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
import android.content.Intent
import android.widget.ImageView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CountDownLatch

class CaseDetailJobsTest : CaseJobsBase() {

    @Test
    fun caseOpensWithBodyAndRepliesAndTakesAReply() {
        // The peer logs in when it is constructed, so it must exist before any sendCase or reply
        // call.
        val mehmet = Peer(server, "mehmet.demir@example.com", "secret2")
        // The case carries one uploaded file and a case_id field. The returned id keys the replies
        // below and the server lookup at the end.
        val id = mehmet.sendCase(listOf(1), listOf(mehmet.upload("slide.png", ByteArray(100))), "case_id" to "C-21")
        // Two replies from the sender, so the body tab has a header and two replies to show.
        mehmet.reply(id, "please look at the margins")
        mehmet.reply(id, "and the second slide")

        val dash = next(signIn(), DashboardActivity::class.java)
        dash.findViewById<NavigationView>(R.id.navigationView).menu
            .performIdentifierAction(R.id.received_consultation_requests_drawer_menu_item, 0)
        val list = next(dash, ConsultationsActivity::class.java)
        // rows reads the first visible text of each child of tab 0's list, so this waits until
        // exactly one case, shown by its sender's name, is loaded.
        until { rows(list, 0) == listOf("Mehmet Demir") }
        val rv = tab(list, 0).requireView().findViewById<RecyclerView>(com.sylerex.genericlistfragment.R.id.recyclerView)
        rv.getChildAt(0).performClick()
        var intent: android.content.Intent? = null
        // The row click starts the detail screen through the activity's shadow. Polling until the
        // intent names CaseDetailActivity skips any other start queued before it.
        until {
            intent = org.robolectric.Shadows.shadowOf(list).nextStartedActivity
            intent?.component?.className == CaseDetailActivity::class.java.name
        }
        // Robolectric does not launch started activities by itself, so the detail screen is built
        // from the captured intent.
        val detail = org.robolectric.Robolectric.buildActivity(CaseDetailActivity::class.java, intent).setup().get()
        until { texts(detail, 0).containsAll(listOf("Mehmet Demir", "please look at the margins", "and the second slide")) }
        // A count of three would mean the second reply repeats the sender's name. The message
        // lambda prints all the tab's texts on failure.
        assert(texts(detail, 0).count { it == "Mehmet Demir" } == 2) { texts(detail, 0) } // header, then the first of his replies only

        val body = tab(detail, 0).requireView()
        body.findViewById<View>(R.id.sendReplyIV).performClick() // empty: nothing is sent
        body.findViewById<EditText>(R.id.sendReplyET).setText("benign, no margin involvement")
        body.findViewById<View>(R.id.sendReplyIV).performClick()
        until { texts(detail, 0).contains("benign, no margin involvement") }
        val replies = mehmet.get("v2/request_answers/$id")
        // The server's answer must hold exactly three message keys: the sender's two replies plus
        // this one. The empty tap before it must not have added a fourth.
        assert(Regex("\"message\"").findAll(replies).count() == 3) { replies }
        // The input field is cleared once the reply is sent.
        assert(body.findViewById<EditText>(R.id.sendReplyET).text.isEmpty())
    }

    @Test
    fun caseFilesDownloadOpenCancelRetryAndAddAFile() {
        val mehmet = Peer(server, "mehmet.demir@example.com", "secret2")
        // Distinct byte patterns for the two files let the assertions below tell whose content a
        // downloaded file holds.
        val slide = ByteArray(300) { it.toByte() }
        val cyto = ByteArray(200) { (it * 7).toByte() }
        // the second file was saved under the same file name on the sender's device
        val cytoId = mehmet.post("v2/media_upload", MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("patient_files-0-name", "cyto.png")
            .addFormDataPart("patient_files-0-file", "slide.png", cyto.toRequestBody("image/png".toMediaType())).build()).asJsonArray[0].asInt
        // The case lists both uploads. The second was posted by hand so that its stored file name
        // equals the first's while its shown name differs.
        val id = mehmet.sendCase(listOf(1), listOf(mehmet.upload("slide.png", slide), cytoId))

        val dash = signedInDashboard()
        dash.findViewById<NavigationView>(R.id.navigationView).menu
            .performIdentifierAction(R.id.received_consultation_requests_drawer_menu_item, 0)
        val list = next(dash, ConsultationsActivity::class.java)
        until { rows(list, 0) == listOf("Mehmet Demir") }
        tab(list, 0).requireView().findViewById<RecyclerView>(com.sylerex.genericlistfragment.R.id.recyclerView).getChildAt(0).performClick()
        var intent: Intent? = null
        until { intent = shadowOf(list).nextStartedActivity; intent != null }
        val detail = Robolectric.buildActivity(CaseDetailActivity::class.java, intent).setup().get()
        // Tab fragments are found by tags ending in ':<index>', so this waits until the pager has
        // created the files tab.
        until { detail.supportFragmentManager.fragments.any { it.tag?.endsWith(":1") == true } }
        assertEquals(0, pager(detail).currentItem) // from the list: the body tab first
        // Without smooth scrolling the tab switches at once, with no animation to wait out.
        pager(detail).setCurrentItem(1, false)
        // A lambda rather than a value, because the tab's view and recycler view are looked up
        // again on every poll.
        val files = { tab(detail, 1).requireView().findViewById<RecyclerView>(com.sylerex.genericlistfragment.R.id.recyclerView) }
        // untilRows measures and lays out the list on each poll, and it adds the current rows to
        // the timeout message.
        untilRows(files) { it.size == 2 }

        // a tap downloads the file, the next one opens it
        assertArrayEquals(slide, File(opened(detail, files, "slide.png").data!!.path!!).readBytes())

        // a download held by the network is cancelled, then retried
        server.requestsHeld = CountDownLatch(1)
        // With the server holding requests, this tap starts a download that cannot finish until
        // cancelHeldThenRetry releases the latch.
        row(files(), "cyto.png").performClick()
        val action = { row(files(), "cyto.png").findViewById<ImageView>(R.id.select_fragment_lv_row_progress_act_IB) }
        cancelHeldThenRetry(action)
        // opened keeps tapping until an ACTION_VIEW intent appears, so it waits out the retried
        // download before the bytes are compared.
        assertArrayEquals(cyto, File(opened(detail, files, "cyto.png").data!!.path!!).readBytes())
        // the first file, downloaded earlier under the same name, still opens with its own content
        assertArrayEquals(slide, File(opened(detail, files, "slide.png").data!!.path!!).readBytes())
        // the second file's own bar got its transfer's progress (not the first file's)
        assertEquals(100, row(files(), "cyto.png").findViewById<android.widget.ProgressBar>(R.id.progressBar).progress)

        // the files tab's button adds a file from the gallery to the case
        addFileFromTab(detail, file("murmur.aac", 2500))
        untilRows(files) { it.size == 3 }
        // Allows up to 30 seconds for the upload. Counting filename keys in the server's record of
        // this case checks that the file joined the same case rather than a new one.
        until(30) { Regex("\"filename\"").findAll(mehmet.get("v2/consultation_request/$id")).count() == 3 }
        // Runs two seconds of posted main-thread work so that any late refresh of the list
        // finishes before the check below.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        // rows reads the list screen still held from earlier; a single row means adding a file did
        // not make the case appear twice.
        assertEquals(listOf("Mehmet Demir"), rows(list, 0)) // the case once in the list behind
    }

    /** Taps the file's row until the app opens it (the first tap of a file not yet on the device downloads it). */
    private fun opened(detail: CaseDetailActivity, files: () -> RecyclerView, name: String): Intent {
        var open: Intent? = null
        // Each pass taps the row again, runs queued main-thread work and takes the next started
        // intent. The loop ends on the first non-null intent, within 30 seconds.
        until(30) { row(files(), name).performClick(); ShadowLooper.idleMainLooper(); open = shadowOf(detail).nextStartedActivity; open != null }
        // Only a view intent counts; any other action fails the test instead of being returned.
        assertEquals(Intent.ACTION_VIEW, open!!.action)
        return open!!
    }
}
