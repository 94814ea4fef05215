/*
 * show() adds the controls to the anchor once, then keeps two main-thread runnables going.
 * progressUpdater refreshes the bar and times every 500 ms while shown and not dragged, and hider
 * removes the view 3000 ms after the latest show(). Each button press and the end of a seek drag
 * call show() again, which restarts that countdown. Seek bar progress is a 0–1000 fraction of the
 * duration, not a position, so both directions scale through SEEK_BAR_MAX. show() does nothing
 * before setAnchorView, and the buttons do nothing before setMediaPlayer.
 */
package com.calrenex.sanalmikroskopi.media.presentation.videoPlay

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import com.calrenex.sanalmikroskopi.R
import java.util.ArrayList
import java.util.Locale

/**
 * Playback controls shown at the bottom of the anchor view: play / pause, a seek bar with a dot at
 * each annotation time, the elapsed and total time, and a full-screen toggle. The player is driven
 * only through its PlayerHolder. The controls hide themselves a few seconds after show().
 */
class VideoControllerView(context: Context) : FrameLayout(context) {

    /**
     * Positions and the duration are in milliseconds.
     */
    interface PlayerHolder {
        fun showTextDialog(strings: ArrayList<String>)
        fun setPlayerHolderCurrentAnnFileToNull()
        fun isFullScreen(): Boolean
        fun toggleFullScreen()
        fun isPlaying(): Boolean
        fun getDuration(): Long
        fun pause()
        fun getBufferPercentage(): Int
        fun seekTo(pos: Int)
        fun getCurrentPosition(): Int
        fun start()
    }

    private var player: PlayerHolder? = null
    private var anchor: ViewGroup? = null
    /**
     * True while this view is added to the anchor, so addView and removeView each run only once
     * per showing.
     */
    private var showing = false
    /**
     * While true, progressUpdater stops rescheduling itself, so it cannot move the thumb under the
     * user's finger.
     */
    private var dragging = false
    private val uiHandler = Handler(Looper.getMainLooper())
    private val pauseButton: ImageButton
    private val fullScreenButton: ImageButton
    private val seekBar: DottedSeekBar
    private val currentTimeTV: TextView
    private val endTimeTV: TextView

    private val hider = Runnable { hide() }
    private val progressUpdater = object : Runnable {
        override fun run() {
            setProgress()
            // Once a drag starts the chain ends here, and onStopTrackingTouch restarts it through
            // show().
            if (showing && !dragging) uiHandler.postDelayed(this, PROGRESS_PERIOD_MSECS)
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.video_controller_view_layout, this, true)
        pauseButton = findViewById(R.id.videoControllerPauseButton)
        fullScreenButton = findViewById(R.id.videoControllerFullScreenButton)
        seekBar = findViewById(R.id.videoControllerSeekBar)
        currentTimeTV = findViewById(R.id.videoControllerCurrentTimeTV)
        endTimeTV = findViewById(R.id.videoControllerEndTimeTV)
        seekBar.max = SEEK_BAR_MAX
        pauseButton.setOnClickListener {
            // Decides from the current state, then updatePausePlay sets the icon for the new
            // state.
            player?.let { if (it.isPlaying()) it.pause() else it.start() }
            updatePausePlay()
            show()
        }
        fullScreenButton.setOnClickListener {
            player?.toggleFullScreen()
            show()
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val holder = player ?: return
                // Progress set by setProgress arrives with fromUser false and must not seek the
                // player back to it.
                if (!fromUser) return
                // Multiplies before dividing in Long, so small progress values are not truncated
                // to zero. Example: duration 90000 ms and progress 250 give 22500 ms, shown as
                // 00:22.
                val position = holder.getDuration() * progress / SEEK_BAR_MAX
                holder.seekTo(position.toInt())
                currentTimeTV.text = timeText(position)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                dragging = true
                // Auto-hide is suspended for the whole drag, and show() in onStopTrackingTouch
                // schedules it again.
                uiHandler.removeCallbacks(hider)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                dragging = false
                // The shown annotation belongs to the old position.
                player?.setPlayerHolderCurrentAnnFileToNull()
                show()
            }
        })
    }

    fun setMediaPlayer(player: PlayerHolder) {
        this.player = player
        updatePausePlay()
    }

    fun setAnchorView(view: ViewGroup) {
        anchor = view
    }

    /**
     * Annotation times in seconds.
     */
    fun setMarkers(seconds: DoubleArray) {
        seekBar.setDots(seconds)
    }

    fun show() {
        val anchorView = anchor ?: return
        if (!showing) {
            anchorView.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
            showing = true
        }
        updatePausePlay()
        // Removing before posting keeps a single updater chain however often show() is called.
        uiHandler.removeCallbacks(progressUpdater)
        uiHandler.post(progressUpdater)
        uiHandler.removeCallbacks(hider)
        uiHandler.postDelayed(hider, HIDE_DELAY_MSECS)
    }

    fun hide() {
        // removeView runs only when the view was added. Both runnables are cancelled either way.
        if (showing) anchor?.removeView(this)
        showing = false
        uiHandler.removeCallbacks(progressUpdater)
        uiHandler.removeCallbacks(hider)
    }

    fun updatePausePlay() {
        pauseButton.setImageResource(
            if (player?.isPlaying() == true) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play
        )
    }

    /**
     * A duration of 0 or less leaves the bar and end time as they were, which also avoids dividing
     * by zero. Buffer and current time are still updated.
     */
    private fun setProgress() {
        val holder = player ?: return
        val duration = holder.getDuration()
        val position = holder.getCurrentPosition().toLong()
        if (duration > 0) {
            seekBar.setDuration(duration.toInt())
            // Example: position 45000 ms of 90000 ms gives progress 500.
            seekBar.progress = (position * SEEK_BAR_MAX / duration).toInt()
            endTimeTV.text = timeText(duration)
        }
        // The 0–100 buffer percentage is scaled to the bar's range: 40 becomes 400.
        seekBar.secondaryProgress = holder.getBufferPercentage() * SEEK_BAR_MAX / 100
        currentTimeTV.text = timeText(position)
    }

    private fun timeText(msecs: Long): String {
        // Milliseconds are dropped and minutes do not wrap into hours: 3725000 ms gives 62:05.
        val totalSeconds = msecs / 1000
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60)
    }

    companion object {
        private const val SEEK_BAR_MAX = 1000
        private const val HIDE_DELAY_MSECS = 3000L
        private const val PROGRESS_PERIOD_MSECS = 500L
    }
}
