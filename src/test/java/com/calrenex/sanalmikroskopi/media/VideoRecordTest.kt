/*
 * Records a video in two parts through CameraRecorderActivity and annotates paused frames in the
 * image editor. It then stops the recording and checks the merged file and the annotation record
 * saved with it. No real camera runs: recordPart and annotate call the CameraView engine's private
 * callbacks by reflection, passing instances of its Stub result classes. The activity's
 * currentFile field and its pausableTimer delegate are read the same way, so the test depends on
 * those internal names. writeAacMp4 fills each part file with a real MP4 holding one AAC track, so
 * the merge has samples to count; VideoPlayTest uses it too.
 */
package com.calrenex.sanalmikroskopi.media

import android.app.Activity
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.calrenex.sanalmikroskopi.AppTest
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.media.presentation.videoRecord.CameraRecorderActivity
import com.calrenex.sanalmikroskopi.media.presentation.videoRecord.PausableTimer
import com.googlecode.mp4parser.FileDataSourceImpl
import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl
import com.otaliastudios.cameraview.CameraView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.TimeUnit
import android.view.ViewGroup
import com.calrenex.sanalmikroskopi.tpCore.coreData.AppDatabase
import com.calrenex.sanalmikroskopi.media.domain.model.AnnotedVideoDbModel
import org.robolectric.shadows.ShadowDialog
import py.sylerex.imageeditfragmentlib.fragment.fragment.ImageEditFragment

class VideoRecordTest : AppTest() {

    /** J35 with J38: two parts recorded, a paused frame drawn on and kept, one left undrawn and dropped; merged and saved. */
    @Test
    fun recordsPartsWithADrawnFrameAndSavesTheMergedVideo() {
        val send = openNewCase()
        send.findViewById<View>(R.id.record_video).performClick()
        val rec = next(send, CameraRecorderActivity::class.java)
        grant(rec)
        val camera = rec.findViewById<CameraView>(R.id.cameraView)
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        // The first part holds 43 AAC frames; the merged track must later hold these plus the
        // second part's.
        val part1 = recordPart(rec, camera, 43)

        // paused, back camera: a frame is drawn on and kept
        val kept = annotate(rec, camera)
        // The brush is child 1 of the editor root's first child, and the stroke over it counts as
        // a drawing.
        stroke(brush(rec))
        // Index 2 of the editor root's second child acts as the done button; both lookups depend
        // on the editor's layout.
        editorButton(rec, 2).performClick() // done
        ShadowLooper.idleMainLooper()
        assertTrue(kept.exists())
        assertTrue(rec.supportFragmentManager.fragments.none { it is ImageEditFragment })
        // the annotation and brightness buttons come back once the drawing is done
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(R.id.addAnnotationBtn, R.id.camRecBrightnessImageView).map { rec.findViewById<View>(it).visibility })
        // a second frame, taken 1000 s into the recording (the editor still opens), with nothing drawn on it is dropped with its file
        val timer = CameraRecorderActivity::class.java.getDeclaredField("pausableTimer\$delegate").apply { isAccessible = true }.get(rec) as Lazy<*>
        (timer.value as PausableTimer).elapsedTimeInMSecs = 1_000_000
        val dropped = annotate(rec, camera)
        editorButton(rec, 2).performClick()
        ShadowLooper.idleMainLooper()
        // Leaving the editor with nothing drawn deletes the frame's file.
        assertFalse(dropped.exists())
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(R.id.addAnnotationBtn, R.id.camRecBrightnessImageView).map { rec.findViewById<View>(it).visibility })

        // The second part holds 22 frames.
        val part2 = recordPart(rec, camera, 22)
        rec.findViewById<View>(R.id.buttonStop).performClick()
        waitUntil { rec.getString(R.string.video_saved) in dialogTexts() }
        // The result asserted below is read only after this dialog's positive button is pressed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sapButtonPositive).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(Activity.RESULT_OK, shadowOf(rec).resultCode)
        val result = shadowOf(rec).resultIntent
        assertTrue(result.getBooleanExtra(CameraRecorderActivity.HAS_ANNOTATIONS_KEY, false))
        val merged = result.getSerializableExtra("recordedVideo") as File
        // the parts, in recording order, in one track; the parts themselves are gone
        assertEquals(listOf(43 + 22), MovieCreator.build(merged.absolutePath).tracks.map { it.samples.size })
        assertFalse(part1.exists() || part2.exists())
        val dbId = result.getLongExtra("telepathFileRealFileDbModelLocalDbId", -1)
        var annotated: AnnotedVideoDbModel? = null
        // The DAO lookup runs on its own thread and is joined before annotated is read.
        kotlin.concurrent.thread { annotated = AppDatabase.appDatabase.annotedVideoDbModelDAO().findAnnotatedVideoDbModelForTpRealFileDbId(dbId) }.join()
        assertEquals(merged.name, annotated!!.annotationConfig.video_name)
        // Only the drawn frame is recorded; the dropped one has no entry.
        assertEquals(listOf(kept.name), annotated!!.annotationConfig.annotationImages.map { it.image_name })
    }

    /**
     * Clicks add-annotation, then feeds a 64x48 JPEG at quality 90 through dispatchOnPictureTaken,
     * as a PictureResult stub whose data field is set. It waits until an ImageEditFragment has a
     * view and returns the file named by that fragment's SOURCE_DATA_KEY argument.
     */
    private fun annotate(rec: CameraRecorderActivity, camera: CameraView): File {
        rec.findViewById<View>(R.id.addAnnotationBtn).performClick()
        val frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
        val jpeg = ByteArrayOutputStream().also { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        dispatch(camera, "dispatchOnPictureTaken", stub("PictureResult").apply { javaClass.getField("data").set(this, jpeg) })
        waitUntil { rec.supportFragmentManager.fragments.any { it is ImageEditFragment && it.view != null } }
        return File(rec.supportFragmentManager.fragments.first { it is ImageEditFragment }.requireArguments().getString(ImageEditFragment.SOURCE_DATA_KEY)!!)
    }

    /**
     * Takes the first ImageEditFragment; first throws if none is attached.
     */
    private fun editorRoot(rec: CameraRecorderActivity) =
        rec.supportFragmentManager.fragments.first { it is ImageEditFragment }.requireView() as ViewGroup

    private fun brush(rec: CameraRecorderActivity) = (editorRoot(rec).getChildAt(0) as ViewGroup).getChildAt(1)

    private fun editorButton(rec: CameraRecorderActivity, index: Int) = (editorRoot(rec).getChildAt(1) as ViewGroup).getChildAt(index)

    /**
     * A press at (5,5), a move to (30,30) 10 ms later and a release at (40,30) 20 ms in, all
     * sharing one down time.
     */
    private fun stroke(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 30f, 30f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 40f, 30f, 0))
    }

    // ---- the camera's side: the engine's callbacks, as CameraView's own engine would make them

    private fun callbacks(camera: CameraView): Any =
        CameraView::class.java.getDeclaredField("mCameraCallbacks").apply { isAccessible = true }.get(camera)!!

    /**
     * Class.methods lists public methods only, inherited ones included, and the first method with
     * a matching name is used. Idling the main looper afterwards runs whatever the callback
     * posted.
     */
    private fun dispatch(camera: CameraView, name: String, vararg args: Any) {
        val cb = callbacks(camera)
        val m = cb.javaClass.methods.first { it.name == name }
        m.isAccessible = true
        m.invoke(cb, *args)
        ShadowLooper.idleMainLooper()
    }

    /**
     * Loads the nested `$Stub` class of the named cameraview class and creates it through its
     * no-argument constructor, made accessible first.
     */
    private fun stub(name: String): Any =
        Class.forName("com.otaliastudios.cameraview.$name\$Stub").getDeclaredConstructor().apply { isAccessible = true }.newInstance()

    /** Presses record, lets the camera write [frames] AAC frames into the part file, presses pause. */
    private fun recordPart(rec: CameraRecorderActivity, camera: CameraView, frames: Int): File {
        // The first press starts this part; the press at 337 pauses it.
        rec.findViewById<View>(R.id.buttonStart).performClick()
        // Read after the start press, so it is the file the activity chose for this part.
        val file = CameraRecorderActivity::class.java.getDeclaredField("currentFile").apply { isAccessible = true }.get(rec) as File
        dispatch(camera, "dispatchOnVideoRecordingStart")
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        rec.findViewById<View>(R.id.buttonStart).performClick()
        writeAacMp4(file, frames)
        // Registers a duration for this file's path with Robolectric's retriever: 43 frames give
        // 43*1024*1000/44100, which is 998 ms after integer division, and 22 frames give 510 ms.
        ShadowMediaMetadataRetriever.addMetadata(
            DataSource.toDataSource(rec, Uri.parse(file.absolutePath)),
            MediaMetadataRetriever.METADATA_KEY_DURATION, (frames * 1024 * 1000L / 44100).toString()
        )
        dispatch(camera, "dispatchOnVideoRecordingEnd")
        val result = stub("VideoResult").apply { javaClass.getField("file").set(this, file) }
        // The VideoResult stub carries the part file in its public file field, as the engine's
        // result would.
        dispatch(camera, "dispatchOnVideoTaken", result)
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        return file
    }

}

/** A small MP4 holding one AAC track of [frames] frames, written with mp4parser. */
internal fun writeAacMp4(file: File, frames: Int) {
    // Each frame is a 7-byte header followed by a 10-byte zero payload, so len is 17, and the
    // header carries that length split across its fourth to sixth bytes.
    val payload = ByteArray(10)
    val len = 7 + payload.size
    val adts = ByteArrayOutputStream()
    repeat(frames) {
        adts.write(byteArrayOf(0xFF.toByte(), 0xF1.toByte(), 0x50, (0x40 or (len shr 11)).toByte(),
            ((len shr 3) and 0xFF).toByte(), (((len and 7) shl 5) or 0x1F).toByte(), 0xFC.toByte()))
        adts.write(payload)
    }
    // The raw frames go to a sibling file named after the target with ".aac" added, because
    // AACTrackImpl reads from a file data source; that file is deleted once the MP4 is written.
    val raw = File(file.parentFile, file.name + ".aac").apply { writeBytes(adts.toByteArray()) }
    val movie = Movie().apply { addTrack(AACTrackImpl(FileDataSourceImpl(raw))) }
    file.outputStream().channel.use { DefaultMp4Builder().build(movie).writeContainer(it) }
    raw.delete()
}
