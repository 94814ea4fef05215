/*
 * Sends two empty recordings to oneself, then follows the failed transfers through the background
 * service's notification. The notification's content intent opens the operations list, and its
 * first action is fired at the cancel-all intent service. Once the recordings have content on
 * disk, the case is retried from its row. A separate peer then asks the server what arrived. Each
 * step uses what the step before produced, so their order can't change.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.CaseJobsBase
import com.calrenex.sanalmikroskopi.consultation.Peer
import com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFilesActivity
import com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation.DashboardActivity
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.presentation.BackgroundOperationService
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.presentation.BackgroundOperationsActivity
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.presentation.CancelAllBackgroundOperationsIntentService
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

class BackgroundOperationsJobTest : CaseJobsBase() {

    @Test
    fun failedTransfersAreListedCancelledAndRetriedFromTheNotification() {
        val dash = next(signIn(), DashboardActivity::class.java)
        dash.findViewById<View>(R.id.openSendCaseToMyselfActivitytMainItem).performClick()
        val send = next(dash, SendFilesActivity::class.java)
        // two empty recordings: the server refuses both uploads
        pickFromGallery(send, R.id.pick_from_gallery_sound_record, file("first.aac", 0))
        pickFromGallery(send, R.id.pick_from_gallery_sound_record, file("second.aac", 0))
        until { send.findViewById<RecyclerView>(R.id.sendFileHolderRecyclerView).adapter!!.itemCount == 2 }
        shadowOf(send).clickMenuItem(R.id.send_media_toolbar_button)

        val app = RuntimeEnvironment.getApplication()
        var started: android.content.Intent? = null
        // Each poll takes the next started-service intent off Robolectric's queue. The elvis keeps
        // the last one seen when the queue is empty, and polling goes past intents for other
        // services until one for BackgroundOperationService appears.
        until { started = shadowOf(app).nextStartedService ?: started; started?.component?.className == BackgroundOperationService::class.java.name }
        val service = Robolectric.buildService(BackgroundOperationService::class.java, started).create().get()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(app.getString(R.string.telepath_background_processes), shadowOf(notification).contentTitle)
        assertEquals(app.getString(R.string.cancel_all), notification.actions[0].title)

        val ops = Robolectric.buildActivity(BackgroundOperationsActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
        val list = { listIn(ops, R.id.baseLayout) }
        // Exactly one of the three rows matches the text checked next; that row's retry button is
        // the one pressed after cancelling.
        until(30) { rows(list()).size == 3 }
        assertEquals(1, rows(list()).count { it.contains("Kaya") })

        // "cancel all" from the notification, then retry the case once the recordings have content
        Robolectric.buildIntentService(CancelAllBackgroundOperationsIntentService::class.java, shadowOf(notification.actions[0].actionIntent).savedIntent).handleIntent()
        // The rows stay at three after cancel-all: the cancelled operations remain listed, which
        // is what lets the retry below find its row.
        until { rows(list()).size == 3 }
        // Gives every recording in the doctor folder 1500 bytes, so the retried upload no longer
        // sends empty files.
        File(FileHelper.getDoctorFolderPath()).listFiles()!!.filter { it.name.endsWith(".aac") }.forEach { it.writeBytes(ByteArray(1500) { 7 }) }
        row(list(), "Kaya").findViewById<View>(R.id.select_fragment_lv_row_progress_act_IB).performClick()
        until(30) { rows(list()).isEmpty() }

        // A single request with two files shows the retry sent the case once, with both
        // recordings.
        val mine = Peer(server, "ayse.kaya@example.com", "secret1").call("v2/consultation_request/myself?dummy=1&pageSize=10&pageNumber=1").getAsJsonArray("data")
        assertEquals(1, mine.size())
        assertEquals(2, mine[0].asJsonObject.getAsJsonArray("files").size())
    }
}
