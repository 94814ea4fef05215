/*
 * Drives the audio-recording flow from a new case's send screen under Robolectric and checks both
 * outcomes of a take. A kept take must be stored in the app database under its file name, and a
 * cancelled take must leave no file behind. Each take opens RecordAudioActivity, which starts
 * AudioRecorderActivity with the target path in its "filePath" extra. The test writes bytes to
 * that path itself, presses the recorder's buttons by their position, and hands the recorder's
 * result back to RecordAudioActivity with receiveResult.
 */
package com.calrenex.sanalmikroskopi.media

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import cafe.adriel.androidaudiorecorder.AudioRecorderActivity
import com.calrenex.sanalmikroskopi.AppTest
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFilesActivity
import com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation.DashboardActivity
import com.calrenex.sanalmikroskopi.media.presentation.audioRecord.RecordAudioActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.calrenex.sanalmikroskopi.tpCore.coreData.AppDatabase
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

class AudioRecordTest : AppTest() {

    /** J37: a take recorded into the file is stored and handed back; a cancelled take's file is removed. */
    @Test
    fun recordsSoundIntoAFileAndAddsIt() {
        val send = openNewCase()
        send.findViewById<View>(R.id.record_sound).performClick()
        val rec = next(send, RecordAudioActivity::class.java)
        val recorder = next(rec, AudioRecorderActivity::class.java)
        // RecordAudioActivity chooses the path; the `!!` fails the test at once if the extra is
        // missing.
        val path = recorder.intent.getStringExtra("filePath")!!
        // Buttons are picked by index in the order buttons() finds them, so these indexes follow
        // the recorder's layout: 0 is Record and then Stop, 1 is OK and 2 is Cancel.
        buttons(recorder)[0].performClick() // Record
        // The file is written between Record and Stop, so it has content when the take is
        // accepted.
        File(path).writeBytes(ByteArray(64) { it.toByte() }) // what the microphone gave
        buttons(recorder)[0].performClick() // Stop
        buttons(recorder)[1].performClick() // OK
        // Passes the recorder's own result code and intent into RecordAudioActivity's result
        // handling.
        shadowOf(rec).receiveResult(recorder.intent, shadowOf(recorder).resultCode, shadowOf(recorder).resultIntent)
        waitUntil { rec.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(rec).resultCode)
        // Falls back to -1 when the extra is absent, so a missing id shows up as a failed lookup
        // below.
        val id = shadowOf(rec).resultIntent.getLongExtra("om.calrenex.sanalmikroskopi.media.domain.localFileDbId", -1)
        var stored: String? = null
        // Runs the lookup on its own thread and joins it, so stored is set before the assertion
        // reads it.
        kotlin.concurrent.thread { stored = AppDatabase.appDatabase.telepathFileRealFileDbModelDAO().findById(id)?.realFileName }.join()
        assertEquals(File(path).name, stored)

        // another take from the same screen, cancelled: nothing is handed back, its own file is removed, the first stays
        send.findViewById<View>(R.id.record_sound).performClick()
        val rec2 = next(send, RecordAudioActivity::class.java)
        val recorder2 = next(rec2, AudioRecorderActivity::class.java)
        val path2 = recorder2.intent.getStringExtra("filePath")!!
        buttons(recorder2)[0].performClick()
        File(path2).writeBytes(ByteArray(64))
        buttons(recorder2)[2].performClick() // Cancel
        shadowOf(rec2).receiveResult(recorder2.intent, shadowOf(recorder2).resultCode, shadowOf(recorder2).resultIntent)
        waitUntil { rec2.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(rec2).resultCode)
        // Both checks together show that only the cancelled take's own file is deleted.
        assertFalse(File(path2).exists())
        assertTrue(File(path).exists())
    }

    /**
     * Walks depth-first from the decor view, adding a parent before its children and children in
     * index order, so the indexes depend on the view tree's layout.
     */
    private fun buttons(activity: Activity): List<Button> {
        val out = ArrayList<Button>()
        fun walk(v: View) {
            if (v is Button) out.add(v)
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }
}
