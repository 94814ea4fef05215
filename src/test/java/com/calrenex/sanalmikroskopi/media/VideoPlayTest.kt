package com.calrenex.sanalmikroskopi.media

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.CaseJobsBase
import com.calrenex.sanalmikroskopi.media.domain.model.AnnotationFile
import com.calrenex.sanalmikroskopi.media.presentation.videoPlay.DottedSeekBar
import com.calrenex.sanalmikroskopi.media.presentation.videoPlay.VideoPlayerActivity
import com.calrenex.sanalmikroskopi.media.presentation.videoRecord.CameraRecorderActivity
import com.calrenex.sanalmikroskopi.media.presentation.videoRecord.VideoAnntotationRecordViewModel
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.sylerex.dataholder.DataHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VideoPlayTest : CaseJobsBase() {

    /** J36: a recording with frames drawn at 1 s and 2 s, opened from the new-case list: dots at both, a pause with the frame at each. */
    @Test
    fun recordedVideoShowsMarkersAndPausesAtEachAnnotation() {
        val send = openNewCase()
        send.findViewById<View>(R.id.record_video).performClick()
        val recorder = shadowOf(send).nextStartedActivityForResult
        assertEquals(CameraRecorderActivity::class.java.name, recorder.intent.component!!.className)

        // what the recorder leaves: one part merged and saved by its view model, with two drawn frames
        val dir = FileHelper.getDoctorFolderPath()
        val part = File(dir, "part.mp4").also { writeAacMp4(it, 130) } // 3.02 s
        val merged = File(dir, "merged.mp4")
        val frames = listOf(1.0 to 40, 2.0 to 20).map { (s, w) ->
            val png = File(dir, "ann-0-0-1-$w.png").also { ImageIO.write(BufferedImage(w, 30, BufferedImage.TYPE_INT_RGB), "png", it) }
            AnnotationFile(png, s, null, png.name)
        }
        val saver = VideoAnntotationRecordViewModel()
        saver.mergeVideosAndSaveToDb(listOf(part), merged, frames)
        until { saver.saveVideoLiveData.value is DataHolder.Success }
        val id = (saver.saveVideoLiveData.value as DataHolder.Success).data
        shadowOf(send).receiveResult(recorder.intent, Activity.RESULT_OK, Intent().putExtra("recordedVideo", merged)
            .putExtra(CameraRecorderActivity.HAS_ANNOTATIONS_KEY, true).putExtra("telepathFileRealFileDbModelLocalDbId", id))
        typeAndOk(dialogWith(send.getString(R.string.please_enter_a_name)), "Biopsy video")
        until { send.findViewById<RecyclerView>(R.id.sendFileHolderRecyclerView)?.let { rows(it).any { r -> r.contains("Biopsy video") } } == true }

        // the list's row -> open file -> the player
        row(send.findViewById(R.id.sendFileHolderRecyclerView), "Biopsy video").performClick()
        chooseOption(dialogWith(send.getString(R.string.open_file)), 0)
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, shadowOf(send).nextStartedActivity).setup()
        val player = controller.get()
        val exo = player.findViewById<PlayerView>(R.id.playerView).player!!
        val bar = { player.findViewById<DottedSeekBar>(R.id.videoControllerSeekBar) }
        val shown = player.findViewById<ImageView>(R.id.annotationIV)

        // playback stops at 1 s with the first frame, the seek bar showing a dot at 1 s and 2 s
        stopsAt(exo, shown, 1000, 40)
        val duration = exo.duration / 1000.0
        val xs = dots(bar()!!)
        assertEquals(2, xs.size)
        listOf(1.0, 2.0).forEachIndexed { i, s -> assertEquals(s * bar()!!.measuredWidth / duration, xs[i].toDouble(), 1.0) }
        // play: the frame goes, playback stops again at 2 s with the second frame
        player.findViewById<View>(R.id.videoControllerPauseButton).performClick()
        assertEquals(View.GONE, shown.visibility)
        stopsAt(exo, shown, 2000, 20)
        player.findViewById<View>(R.id.videoControllerPauseButton).performClick()
        play { exo.playbackState == Player.STATE_ENDED }
        assertEquals(View.GONE, shown.visibility)
        // play once it has ended: from the start again, to the first stop
        player.findViewById<View>(R.id.videoControllerPauseButton).performClick()
        stopsAt(exo, shown, 1000, 40)
        // sent to the background and back: the video plays on, not left idle with nothing loaded
        controller.pause().stop().restart().resume()
        ShadowLooper.idleMainLooper()
        assertEquals(Player.STATE_READY, exo.playbackState)
        assertTrue(exo.isPlaying)
    }

    /** Runs the clock until playback pauses; it must be at [ms] with the frame [width] px wide on screen. */
    private fun stopsAt(exo: Player, shown: ImageView, ms: Long, width: Int) {
        play { !exo.playWhenReady && (shown.drawable as? BitmapDrawable)?.bitmap != null }
        assertTrue("paused at ${exo.currentPosition}", Math.abs(exo.currentPosition - ms) <= 150)
        assertEquals(View.VISIBLE, shown.visibility)
        assertEquals(width, (shown.drawable as BitmapDrawable).bitmap.width)
        val at = exo.currentPosition
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertFalse(exo.isPlaying)
        assertEquals(at, exo.currentPosition)
    }

    /** Moves the clock at about the pace of real time (a quarter faster, for the test's own delays), as on a device:
     *  the player checks for stops every 50 ms of real time. Until [done] holds. */
    private fun play(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        var last = System.currentTimeMillis()
        while (!done()) {
            check(last < end) { "timed out waiting" }
            Thread.sleep(10)
            val now = System.currentTimeMillis()
            ShadowLooper.idleMainLooper((now - last) * 5 / 4, TimeUnit.MILLISECONDS)
            last = now
        }
    }

    /** The centres of the dots the seek bar draws. */
    private fun dots(bar: DottedSeekBar): List<Float> {
        val xs = mutableListOf<Float>()
        bar.draw(object : Canvas(Bitmap.createBitmap(bar.width, bar.height, Bitmap.Config.ARGB_8888)) {
            override fun drawBitmap(b: Bitmap, left: Float, top: Float, paint: Paint?) { xs += left + b.width / 2 }
        })
        return xs
    }
}
