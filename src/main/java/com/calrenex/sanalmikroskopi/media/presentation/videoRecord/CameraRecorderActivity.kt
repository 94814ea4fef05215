/*
 * Records one video as several segments and returns the merged result, with drawn-on screenshots
 * as annotations. Each pause ends a CameraView video snapshot, and each resume starts a new one in
 * its own file. Each finished part is added to videoPartFiles in order, and the timer is re-synced
 * from the parts' real durations. An annotation starts as a picture snapshot that the view model
 * saves. When that save succeeds, an ImageEditFragment opens, and the annotation is kept only if
 * drawing completes. Stopping hands the parts, the target file and the annotations to the view
 * model. Its success shows a dialog, and confirming it sets the result Intent and finishes the
 * activity. The layout is inflated only after permissions are granted, so the view getters work
 * only after that.
 */
package com.calrenex.sanalmikroskopi.media.presentation.videoRecord

import android.Manifest
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.sylerex.cabpresentation.observeDataHolder
import com.sylerex.simpleanimationpopuplibrary.showErrorDialog
import com.sylerex.simpleanimationpopuplibrary.showInfoDialog
import com.sylerex.simpleanimationpopuplibrary.showLoadingDialog
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.filter.Filters
import com.otaliastudios.cameraview.filters.BrightnessFilter
import com.otaliastudios.cameraview.gesture.Gesture
import com.otaliastudios.cameraview.gesture.GestureAction
import com.otaliastudios.cameraview.size.Size
import com.otaliastudios.cameraview.size.SizeSelector
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.media.domain.model.AnnotationFile
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.CameraHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.DbHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.TelepathBaseAppCompatActivity
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.dismissCurrentDialog
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.showOptionsDialog
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.GeneralViewHelper
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.KeyboardUtils
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.hide
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.show
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar
import org.koin.android.ext.android.inject
import py.sylerex.imageeditfragmentlib.fragment.fragment.DrawOnFragmentStatus
import py.sylerex.imageeditfragmentlib.fragment.fragment.ImageEditFragment

/**
 * Implements DrawOnFragmentStatus so the image editor can report a finished or cancelled drawing
 * back to this activity.
 */
class CameraRecorderActivity : TelepathBaseAppCompatActivity(), DrawOnFragmentStatus {

    companion object {
        /**
         * Result extra key. It holds true when at least one annotation was kept.
         */
        const val HAS_ANNOTATIONS_KEY = "HAS_ANNOTATIONS_KEY"
    }

    private lateinit var viewModel: VideoAnntotationRecordViewModel
    /**
     * Drives arrangeControls and the button handlers. Start moves INITIAL or PAUSED to RECORDING,
     * and the next Start goes back to PAUSED. Stop moves RECORDING or PAUSED to STOPPED.
     */
    private var currentState = RecordState.INITIAL
    private lateinit var brightnessFilter: BrightnessFilter
    /**
     * Closed by the uncaught-exception handler installed in onCreate, when it is set.
     */
    private var cameraHelper: CameraHelper? = null
    private var currentFile: File? = null
    /**
     * Target of the merged video, created in onCreate without a timestamp prefix.
     */
    private var mergedFile: File? = null
    private var timeStampForVideo: String? = null
    /**
     * Overwritten by every initFile call, so it holds the name most recently built.
     */
    private var mergedVideoFileName: String? = null
    private var imageEditFragment: ImageEditFragment? = null
    private var currentFragment: Fragment? = null
    /**
     * Kept so the crash handler can chain to it and onDestroy can restore it.
     */
    private var previousUncaughtHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * Segment files in recording order, appended only in onVideoTaken.
     */
    private val videoPartFiles = arrayListOf<File>()
    private val annotationFiles = arrayListOf<AnnotationFile>()
    /**
     * Annotation waiting for the editor. It is moved into annotationFiles only by
     * drawingCompleted.
     */
    private var currentAnnfile: AnnotationFile? = null

    private val pausableTimer: PausableTimer by inject()
    /**
     * Elapsed milliseconds captured whenever a segment ends.
     */
    private var pausableTimerLastStopTime: Long = 0

    // The views of video_recorder_act_layout, looked up on each use.
    private val cameraView: CameraView get() = findViewById(R.id.cameraView)
    private val swapCameraIV: View get() = findViewById(R.id.swapCameraIV)
    private val addAnnotationBtn: View get() = findViewById(R.id.addAnnotationBtn)
    private val camRecBrightnessImageView: View get() = findViewById(R.id.camRecBrightnessImageView)
    private val cameraRecorderLightSeekBar: DiscreteSeekBar get() = findViewById(R.id.cameraRecorderLightSeekBar)
    private val buttonStart: ImageButton get() = findViewById(R.id.buttonStart)
    private val buttonStop: ImageButton get() = findViewById(R.id.buttonStop)
    private val durationTV: TextView get() = findViewById(R.id.durationTV)
    private val fragmentContainerFL: ViewGroup get() = findViewById(R.id.fragmentContainerFL)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = getViewModel(VideoAnntotationRecordViewModel::class.java)
        // The user id, as a string, is the name part for files and the id sent with screenshots.
        timeStampForVideo = DbHelper.getUserIdFromSP(this).toString()
        mergedFile = initFile(null)
        previousUncaughtHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Closes the camera before passing the crash to the earlier handler, so a crash does not
        // leave the camera held.
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            cameraHelper?.closeCamera()
            previousUncaughtHandler?.uncaughtException(thread, throwable)
        }
        // The timer may call back off the main thread, so the TextView update is posted to the UI
        // thread.
        pausableTimer.secondCallback = { milis, seconds ->
            runOnUiThread { updateDurationText() }
        }
        // setUI runs from onPermissionsGiven, so nothing is inflated until this request is
        // granted.
        requestPermission(
            arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
    }

    private fun setUI() {
        // Every view getter calls findViewById, so it only works after this line.
        setContentView(R.layout.video_recorder_act_layout)


        brightnessFilter = Filters.BRIGHTNESS.newInstance() as BrightnessFilter
        // 1f is the neutral value. The seek bar later maps its value v to 1 + v/100, so 50 gives
        // 1.5.
        brightnessFilter.setBrightness(1f)
        cameraView.mapGesture(Gesture.PINCH, GestureAction.ZOOM) // Pinch to zoom!
        cameraView.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS) // Tap to focus!
        cameraView.setLifecycleOwner(this)


        // only video sizes that exactly match the screen size
        cameraView.setVideoSize(SizeSelector { sizes ->
            val scrSizes = GeneralViewHelper.getScreenSizes(this@CameraRecorderActivity)
            // Keeps only exact matches. For a 1080x1920 screen, a 1920x1080 size does not qualify.
            val selectedSizes: MutableList<Size> = java.util.ArrayList()
            for (size in sizes) {
                if (size.width == scrSizes[0] && size.height == scrSizes[1])
                    selectedSizes.add(size)
            }
            selectedSizes
        })
        cameraView.filter = brightnessFilter
        cameraView.addCameraListener(object : CameraListener() {
            override fun onVideoRecordingStart() {
                super.onVideoRecordingStart()
                // The timer resumes with each new segment, so pauses do not count toward the
                // duration.
                pausableTimer.start()
                currentState = RecordState.RECORDING
                arrangeControls()
            }

            override fun onVideoRecordingEnd() {
                super.onVideoRecordingEnd()
                pausableTimer.pause()
                pausableTimerLastStopTime = pausableTimer.elapsedTimeInMSecs
                // A pause reaches here still in RECORDING and becomes PAUSED. A stop has already
                // set STOPPED, so it skips this branch. The loading dialog stays until
                // onVideoTaken dismisses it.
                if (currentState == RecordState.RECORDING) {
                    currentState = RecordState.PAUSED
                    arrangeControls()
                    showLoadingDialog()
                    hideSystemUI()
                }
            }

            override fun onVideoTaken(result: VideoResult) {
                super.onVideoTaken(result)

                dismissCurrentDialog()
                hideSystemUI()
                videoPartFiles.add(result.file)
                // The total is the sum of real part durations, which replaces timer drift. Parts
                // of 4200 ms and 3100 ms give 7300.
                var totTime: Long = 0
                for (file in videoPartFiles) {
                    totTime += getMediaDuration(file)
                }
                pausableTimer.elapsedTimeInMSecs = totTime
                updateDurationText()
                // When Stop was pressed during recording, the merge waits until here so the last
                // part is in the list.
                if (currentState == RecordState.STOPPED) {
                    stopRecordingAndMergeVideos()
                }


            }

            override fun onPictureTaken(result: PictureResult) {
                super.onPictureTaken(result)
                // Stores the screenshot with the current elapsed time. "-1" is sent when no
                // timestamp exists. Success arrives through saveVideoSSLiveData.
                viewModel.saveVideoSS(
                    result.data,
                    pausableTimer.elapsedTimeInMSecs,
                    timeStampForVideo ?: "-1"
                )
                hideSystemUI()
            }
        })

        swapCameraIV.setOnClickListener {
            when (cameraView.facing) {
                Facing.BACK -> cameraView.facing = Facing.FRONT
                else -> cameraView.facing = Facing.BACK
            }
        }
        // Blocks Start and Stop for one second while the camera opens.
        disableButtonsForOneSec()


        // Starts the annotation flow and hides the controls that would overlay the editor.
        addAnnotationBtn.setOnClickListener {
            takePhoto()
            addAnnotationBtn.hide()
            camRecBrightnessImageView.hide()
            cameraRecorderLightSeekBar.hide()
        }
        cameraRecorderLightSeekBar.setOnProgressChangeListener(object :
            DiscreteSeekBar.OnProgressChangeListener {
            override fun onProgressChanged(
                seekBar: DiscreteSeekBar,
                value: Int,
                fromUser: Boolean
            ) {
                brightnessFilter.setBrightness(1f + value.toFloat() / 100f)
                // The filter is reassigned so the view applies the changed brightness.
                cameraView.filter = brightnessFilter
            }

            override fun onStartTrackingTouch(seekBar: DiscreteSeekBar) {}
            override fun onStopTrackingTouch(seekBar: DiscreteSeekBar) {}
        })
        camRecBrightnessImageView.setOnClickListener {
            if (cameraRecorderLightSeekBar.isShown)
                cameraRecorderLightSeekBar.hide()
            else cameraRecorderLightSeekBar.show()
        }
        KeyboardUtils.addKeyboardToggleListener(this,
            object : KeyboardUtils.SoftKeyboardToggleListener {
                override fun onToggleSoftKeyboard(isVisible: Boolean) {
                    Log.d("tpkeyboard", "keyboard visible: $isVisible")
                    // The system bars are hidden again after the keyboard, for example the
                    // editor's, closes.
                    if (!isVisible)
                        hideSystemUI()
                }
            })
        arrangeControls()
        buttonStart.setOnClickListener {
            startButtonFunction()
        }
        buttonStop.setOnClickListener {
            stopButtonFunc()
        }

    }

    fun updateDurationText() {
        durationTV.text = pausableTimer.getMinuteSecondString()
    }

    /**
     * Returns the container duration in milliseconds. It gives 0 when the file is missing or the
     * metadata does not parse as a number.
     */
    private fun getMediaDuration(file: File): Long {
        return if (!file.exists()) {
            0
        } else {
            val mmr = MediaMetadataRetriever()
            mmr.setDataSource(this, Uri.parse(file.absolutePath))
            val time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            mmr.release()
            time.toLongOrNull() ?: 0
        }
    }

    enum class RecordState {
        INITIAL, RECORDING, PAUSED, STOPPED
    }


    private fun arrangeControls() {

        val buttonStart: ImageButton = buttonStart
        val buttonStop: ImageButton = buttonStop
        // The STOPPED branch leaves the controls as they were, since the activity is about to
        // merge and exit.
        when (currentState) {
            RecordState.INITIAL -> {
                buttonStart.setImageResource(R.drawable.ic_record_v2)
                buttonStart.show()
                buttonStop.hide()
                addAnnotationBtn.hide()
            }
            RecordState.RECORDING -> {

                addAnnotationBtn.hide()
                buttonStop.show()
                buttonStart.setImageResource(R.drawable.ic_pause_white_36dp)

            }
            RecordState.PAUSED -> {
                // Annotations are offered only while paused on the back camera.
                if (cameraView.facing == Facing.FRONT)
                    addAnnotationBtn.hide()
                else addAnnotationBtn.show()
                buttonStop.show()
                buttonStart.setImageResource(R.drawable.ic_record_v2)
            }
            RecordState.STOPPED -> {
            }
        }
    }


    override fun onObserveValues() {
        super.onObserveValues()
        // On a successful save, the dialog's OK puts the result and finishes.
        observeDataHolder(viewModel.saveVideoLiveData, onSuccess = { tpId ->
            lifecycleScope.launch(Dispatchers.Main) {
                showInfoDialog(
                    headerTextResId = R.string.video_saved,
                    lottieAnimation = R.raw.done_anim,
                    okText = R.string.ok,
                    onOk = {
                        putIntentsAndFinishActivity(tpId)
                    }
                )
            }
        })
        // On a saved screenshot, it becomes the pending annotation. The loading dialog shown here
        // is dismissed when the editor fragment's transaction commits.
        observeDataHolder(viewModel.saveVideoSSLiveData, onSuccess = {
            currentAnnfile = it
            showLoadingDialog()
            openDrawOnFragment()
        })
        // Finishes whether cleanup succeeds or fails.
        observeDataHolder(viewModel.cleanResultLiveData, onSuccess = {
            finish()
        }, onError = {
            finish()
        })
    }

    override fun onStop() {
        super.onStop()
        // The timer is cancelled when the activity stops.
        pausableTimer.cancel()
    }

    override fun onDestroy() {
        Thread.setDefaultUncaughtExceptionHandler(previousUncaughtHandler)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // While the editor is open, Back cancels the drawing instead of leaving.
        if (currentFragment is ImageEditFragment) {
            imageEditFragment?.cancelFragment()
            return
        }

        if (currentState == RecordState.RECORDING || currentState == RecordState.PAUSED) {

            showOptionsDialog(
                arrayOf(
                    getString(R.string.delete),
                    getString(R.string.save),
                    getString(R.string.cancel)
                ),
                title = getString(R.string.select_one_of_these_for_video)
            ) {
                // Index 0 deletes the parts and annotation images, 1 saves through the stop path,
                // and 2 (cancel) does nothing.
                if (it == 0)
                    viewModel.cleanVideoPartsAndAnnotations(
                        videoPartFiles,
                        annotationFiles.map { it.png })
                else if (it == 1)
                    stopButtonFunc()
            }

        } else super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        hideSystemUI()
    }

    private fun disableButtonsForOneSec() {
        buttonStart.isEnabled = false
        buttonStop.isEnabled = false
        // Re-enables the buttons after 1000 ms on the main thread.
        Handler().postDelayed({
            buttonStart.isEnabled = true
            buttonStop.isEnabled = true
        }, 1000)
    }

    private fun startButtonFunction() {
        disableButtonsForOneSec()
        // The same button starts or resumes a segment, or pauses by ending the current one.
        if (currentState == RecordState.INITIAL || currentState == RecordState.PAUSED) {
            startToRecording()
        } else if (currentState == RecordState.RECORDING) {
            stopRecording()
        }
        invalidateOptionsMenu()
    }

    private fun stopButtonFunc() {
        // The state must become STOPPED before stopVideo so that onVideoTaken merges. From
        // RECORDING the merge waits for the last part, and from PAUSED it starts now. The first
        // branch sets STOPPED, so the second branch cannot also run.
        if (currentState == RecordState.RECORDING) {

            currentState = RecordState.STOPPED
            stopRecording()
        }
        if (currentState == RecordState.PAUSED) {
            currentState = RecordState.STOPPED
            stopRecordingAndMergeVideos()
        }
    }

    override fun onPermissionsGiven() {
        setUI()
    }

    fun stopRecordingAndMergeVideos() {
        viewModel.mergeVideosAndSaveToDb(videoPartFiles, mergedFile, annotationFiles)
    }

    private fun startToRecording() {
        // The millisecond prefix keeps each segment's name distinct from the merged file and the
        // other parts.
        currentFile = initFile(System.currentTimeMillis().toString() + "")
        if (currentFile != null) {
                cameraView.takeVideoSnapshot(currentFile!!)
            // The camera cannot be swapped once any segment exists.
            swapCameraIV.hide()
        }
    }

    private fun stopRecording() {
        cameraView.stopVideo()
    }

    private fun initFile(tempFileTimeStamp: String?): File? {
        val path = FileHelper.getDoctorFolderPath()
        // A "-1" folder path is treated as failure: an error dialog is shown and null returned,
        // and startToRecording then records nothing.
        if (path == "-1") {
            showErrorDialog(R.string.error)
            return null
        }
        mergedVideoFileName = FileHelper.decideFileName("video", "mp4", path, timeStampForVideo)
        if (tempFileTimeStamp != null)
            mergedVideoFileName = "$tempFileTimeStamp$mergedVideoFileName"
        return File("$path/$mergedVideoFileName")
    }

    override fun drawingCompleted(success: Boolean, path: String?) {
        // Commits the pending annotation only when the editor reports completion.
        currentAnnfile?.let { annotationFiles.add(it) }
        removeFragment(currentFragment)
        camRecBrightnessImageView.show()
        arrangeControls()
        hideSystemUI()
    }

    override fun drawingCancelled(path: String?) {
        currentAnnfile = null
        // Deletes the editor's file at the given path, and the pending annotation is dropped.
        File(path!!).delete()
        removeFragment(currentFragment)
        camRecBrightnessImageView.show()
        arrangeControls()
        hideSystemUI()
    }

    fun putIntentsAndFinishActivity(telepathFileRealFileDbModelId: Long) {
        val intent = Intent()
        intent.putExtra("recordedVideo", mergedFile)
        intent.putExtra(
            HAS_ANNOTATIONS_KEY,
            annotationFiles.size > 0
        ) //this returns true if it has at least one annotation.
        intent.putExtra("telepathFileRealFileDbModelLocalDbId", telepathFileRealFileDbModelId)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun putFragment(fragment: Fragment) {
        fragmentContainerFL.visibility = View.VISIBLE
        // State loss is allowed so a commit after onSaveInstanceState does not throw. The loading
        // dialog closes once the editor is actually attached.
        supportFragmentManager.beginTransaction()
            .add(R.id.fragmentContainerFL, fragment)
            .runOnCommit {
                dismissCurrentDialog()
            }
            .commitAllowingStateLoss()
        currentFragment = fragment
    }

    private fun removeFragment(fragment: Fragment?) {
        // The container is hidden even when there is no fragment to remove.
        fragmentContainerFL.visibility = View.GONE
        if (fragment != null)
            supportFragmentManager.beginTransaction()
                .remove(fragment)
                .commitAllowingStateLoss()
        currentFragment = null
    }

    private fun takePhoto() {
        showLoadingDialog()
        cameraView.takePictureSnapshot()
    }

    private fun openDrawOnFragment() {
        // Forces a fresh layout of the container before the editor is added to it.
        fragmentContainerFL.forceLayout()
        fragmentContainerFL.requestLayout()
        imageEditFragment = ImageEditFragment()
        Bundle().let {
            it.putSerializable(
                ImageEditFragment.SOURCE_TYPE_KEY,
                ImageEditFragment.SourceType.FILE_PATH
            )
            // The editor opens the pending annotation's saved image by file path.
            it.putString(ImageEditFragment.SOURCE_DATA_KEY, currentAnnfile!!.filePath)
            imageEditFragment!!.arguments = it
        }
        putFragment(imageEditFragment!!)
    }


}
