/*
 * Plays one video file with ExoPlayer and halts it at annotation times, showing each time's image
 * over the video. onCreate either builds a model straight from a path extra or asks the view model
 * for one by local database id. The model that comes back through videoPlayModelLiveData fills
 * stopSecs and reaches loadDataToPlayer. On the player's first ready state, loadDataToPlayer wraps
 * the player in a PlayerHolder for a VideoControllerView and starts playback and the stop timer.
 * The timer polls the position, pauses at a stop and cancels itself; the controller's start
 * restarts it and hides the image.
 */
package com.calrenex.sanalmikroskopi.media.presentation.videoPlay

import android.os.Bundle
import android.view.View
import androidx.core.net.toUri
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.squareup.picasso.Picasso
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.databinding.VideoPlayerExoLayoutBinding
import com.calrenex.sanalmikroskopi.media.domain.model.AnnotationFile
import com.calrenex.sanalmikroskopi.media.domain.model.VideoPlayModel
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.TelepathBaseAppCompatActivity
import java.io.File
import java.util.Random
import java.util.Timer
import java.util.TimerTask

class VideoPlayerActivity : TelepathBaseAppCompatActivity() {

    private lateinit var simpleExoPlayer: SimpleExoPlayer

    private lateinit var viewModel: VideoPlayExoViewModel

    private lateinit var dataBinding: VideoPlayerExoLayoutBinding

    private var videoPath: String? = null

    private var videoPlayModel: VideoPlayModel? = null

    private var videoFileId = -1

    /**
     * Stays -1 when the extra is absent; it is the id passed to getFilePathFromId when no path is
     * given.
     */
    private var telepathFileRealFileDbModelLocalDbId = -1L

    /**
     * Stop times in milliseconds, one per annotation file and in the same order, so an index here
     * also picks annotationFiles[index]. It is empty until a model arrives through LiveData, so a
     * video opened by path never pauses.
     */
    private var stopSecs = longArrayOf()

    private lateinit var videoControllerView: VideoControllerView

    private lateinit var playerHolder: VideoControllerView.PlayerHolder

    /**
     * Polling period of the stop timer, in milliseconds.
     */
    private val timerPeriodMsecs = 50L

    /**
     * Half-width in milliseconds of the window around each stop time: a stop at 2500 ms fires for
     * any position from 2400 to 2600. With 50 ms polling, a normally playing video is sampled
     * inside that window several times.
     */
    private val controlGap = 100

    /**
     * Set on the first STATE_READY so the controller and holder are built only once, although
     * ready is reported again after seeks and buffering.
     */
    private var playerIsSet = false

    /**
     * Replaced rather than reused in startTimer, because a cancelled Timer accepts no new tasks.
     */
    private var timer = Timer()

    private var isLiveCaseVideo = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each extra is optional; a missing one leaves the field's default.
        intent?.run {
            extras?.run {
                if(this.containsKey(VIDEO_PATH_KEY)){
                    videoPath = this.getString(VIDEO_PATH_KEY)
                }
                if(containsKey(LOCAL_DB_ID_KEY)){
                    telepathFileRealFileDbModelLocalDbId = this.getLong(LOCAL_DB_ID_KEY)
                }
                if(containsKey(VIDEO_FILE_ID_KEY)) {
                    videoFileId = this.getInt(VIDEO_FILE_ID_KEY)

                }
                if(containsKey(IS_LIVE_CONS_VIDEO_KEY)) {
                    isLiveCaseVideo = this.getBoolean(IS_LIVE_CONS_VIDEO_KEY)

                }
            }
        }
        // Built before the layout is bound so the player view can be given it right away.
        simpleExoPlayer = SimpleExoPlayer.Builder(this).build()

        dataBinding = DataBindingUtil.setContentView(this, R.layout.video_player_exo_layout)
        dataBinding.lifecycleOwner = this
        viewModel = getViewModel(VideoPlayExoViewModel::class.java)
        this.let {
            dataBinding.playerView.run {
                player = simpleExoPlayer
                viewModel.videoPlayModelLiveData.observe(it, Observer<VideoPlayModel> {
                    it?.run {
                        videoPlayModel = it
                        // Seconds become whole milliseconds, for example 2.5 becomes 2500.
                        stopSecs =
                            this.annotationFiles.map { es -> (es.second * 1000).toLong() }
                                .toLongArray()
                        loadDataToPlayer(this)
                    }
                })

                // Returns false so the touch still reaches the player view. The controller is
                // shown only once the video is ready or ended, and only after it has been created
                // on the first ready state.
                setOnTouchListener { _, _ ->
                    if (simpleExoPlayer.playbackState == Player.STATE_READY || simpleExoPlayer.playbackState == Player.STATE_ENDED) {
                        if (this@VideoPlayerActivity::videoControllerView.isInitialized) videoControllerView.show()
                    }
                    false
                }
            }
        }

        // The loaded model comes back through videoPlayModelLiveData, which prepares the player.
        // A video passed by path (a live consultation's) is played from that path.
        videoPath?.let { loadDataToPlayer(VideoPlayModel(File(it))) }
            ?: viewModel.getFilePathFromId(telepathFileRealFileDbModelLocalDbId)
        supportActionBar?.hide()
    }


    override fun onPause() {
        super.onPause()
        // Keeps the prepared media; playback resumes in onResume.
        simpleExoPlayer.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        // Also set before the media is ready, in which case the player starts as soon as it can.
        simpleExoPlayer.playWhenReady = true
    }

    override fun onDestroy() {
        // The timer is stopped before the player is released so no pending check reads a released
        // player.
        cancelTimer()
        simpleExoPlayer.release()
        super.onDestroy()
    }

    /**
     * Restarts stop checking from the current position; called on the first ready state and from
     * the controller's start.
     */
    fun startTimer() {
        try {
            // Ends any earlier timer so only one polls at a time.
            timer.cancel()
        }catch (e:Exception) {
            e.printStackTrace()
        }
        timer = Timer()
        val task = object : TimerTask() {
            val rand = Random().nextLong()
            override fun run() = runOnUiThread {
                // Pause and show the annotation when playback reaches one of the stop points (the
                // player is only read and paused on its own thread, the UI thread)
                val pos =simpleExoPlayer.currentPosition
                stopSecs.forEachIndexed {index, l->
                    if(pos > 0 && l <= pos+ controlGap && l >= pos-controlGap){
                        simpleExoPlayer.playWhenReady = false
                        videoPlayModel?.also {
                            // The index matches because stopSecs was mapped from annotationFiles
                            // in the same order.
                            putAnnotationImageToScreen(it.annotationFiles[index])
                        }
                        // Checking stays off until the controller's start runs startTimer again.
                        cancelTimer()
                    }
                }
            }
        }
        // The first check waits 251 ms (50 + 2 * 100 + 1): a stop is caught up to controlGap before
        // its time, so playback resumed there moves past the window before it is tested; later
        // checks run every 50 ms.
        timer.scheduleAtFixedRate(task, (timerPeriodMsecs + 2 * controlGap + 1), timerPeriodMsecs)
    }

    /**
     * Loads the annotation's png into the overlay image view with Picasso and shows it; the image
     * stays until the controller's start hides it.
     */
    private fun putAnnotationImageToScreen(annotationFile: AnnotationFile) {
        runOnUiThread {
            dataBinding.annotationIV.run {
                Picasso.get().load(annotationFile.png).into(this)
                visibility = View.VISIBLE
            }
        }
    }

    fun cancelTimer(){
       try {
           timer.cancel()
           // purge drops the cancelled tasks from the timer's queue; any failure is only printed.
           timer.purge()
       }catch (e:Exception) {
           e.printStackTrace()
       }
    }

         /**
          * Prepares the player with the model's file and adds a listener that sets up the
          * controller on the first ready state; playback itself starts from that listener, not
          * here.
          */
         private fun loadDataToPlayer(videoPlayModel: VideoPlayModel) {

        hideSystemUI()

        val userAgent = Util.getUserAgent(this, "Telepath Android")
        val dataSourceFactory =
            DefaultDataSourceFactory(this, userAgent)

        // The File becomes a file URI, read as one progressive stream through the default data
        // source.
        val dataSource: MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(videoPlayModel.videoFile.toUri())

        simpleExoPlayer.prepare(dataSource)

        simpleExoPlayer.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState == Player.STATE_READY && !playerIsSet) {
                    playerIsSet = true
                    // Adapts the player to the controller's interface. Positions are milliseconds
                    // narrowed to Int for the controller, and full screen is always reported as
                    // true.
                    playerHolder = object : VideoControllerView.PlayerHolder {
                        override fun showTextDialog(strings: java.util.ArrayList<String>) {

                        }

                        override fun setPlayerHolderCurrentAnnFileToNull() {

                        }

                        override fun isFullScreen(): Boolean {
                            return true
                        }

                        override fun toggleFullScreen() {

                        }

                        override fun isPlaying(): Boolean {
                            return simpleExoPlayer.isPlaying
                        }

                        override fun getDuration(): Long {
                            return simpleExoPlayer.duration
                        }

                        override fun pause() {
                            simpleExoPlayer.playWhenReady = false
                            // Stop checking is halted while paused, so a paused position inside a
                            // window does not fire.
                            cancelTimer()
                        }

                        override fun getBufferPercentage(): Int {
                            return simpleExoPlayer.bufferedPercentage
                        }

                        override fun seekTo(pos: Int) {
                            simpleExoPlayer.seekTo(pos.toLong())
                        }

                        override fun getCurrentPosition(): Int {
                            return simpleExoPlayer.currentPosition.toInt()
                        }

                        override fun start() {
                            // From the ended state, playing restarts from the beginning.
                            if (simpleExoPlayer.playbackState == Player.STATE_ENDED) {
                                simpleExoPlayer.seekTo(0)
                            }
                            simpleExoPlayer.playWhenReady = true
                            startTimer()
                            dataBinding.annotationIV.run {
                                visibility = View.GONE
                            }
                        }
                    }
                    videoControllerView = VideoControllerView(this@VideoPlayerActivity)
                    videoControllerView.run {
                        setMediaPlayer(playerHolder)
                        setAnchorView(dataBinding.annotationFL)
                        // Markers are the annotation times in seconds, unlike stopSecs, which
                        // holds milliseconds.
                        setMarkers(
                            videoPlayModel.annotationFiles.map { it.second }
                                .toDoubleArray()
                        )
                        hide()
                        show()

                    }
                    simpleExoPlayer.playWhenReady = true
                    startTimer()
                }
                // Runs on every state change once the controller exists, including the first
                // ready, so the pause/play button follows the player.
                if (this@VideoPlayerActivity::videoControllerView.isInitialized) {
                    runOnUiThread {
                        videoControllerView.run {
                            updatePausePlay()
                            show()
                        }
                    }
                }


            }
        })

    }

    companion object {
        /**
         * Extra names read in onCreate; callers must put values under these keys with the matching
         * types String, Long, Int and Boolean.
         */
        const val VIDEO_PATH_KEY = "VIDEO_PATH_KEY"
        const val LOCAL_DB_ID_KEY = "LOCAL_DB_ID_KEY"
        const val VIDEO_FILE_ID_KEY = "VIDEO_FILE_ID_KEY"
        const val IS_LIVE_CONS_VIDEO_KEY = "IS_LIVE_CONS_VIDEO_KEY"
    }

}
