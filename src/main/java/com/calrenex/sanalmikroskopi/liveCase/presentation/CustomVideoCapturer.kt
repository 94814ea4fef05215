/*
 * Frames reach the session along one path. startCapture opens or reuses the camera, records the
 * preview size and rotation, and registers this object as the preview callback. onPreviewFrame
 * then forwards each buffer with those values until stopCapture clears the callback and
 * isCapturing. startCapture, stopCapture and releaseCamera are synchronized on this instance. The
 * optional status listener gets cameraCreated only on a start that opened the camera, and
 * cameraError whenever a start throws.
 */
package com.calrenex.sanalmikroskopi.liveCase.presentation

import android.app.Activity
import android.graphics.SurfaceTexture
import android.hardware.Camera
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.opentok.android.BaseVideoCapturer
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.CameraHelper

/**
 * Feeds the back camera's preview frames (NV21) to the session. The camera is opened on the first
 * startCapture and set up through CameraHelper with the saved profile; it stays open across
 * stopCapture / startCapture, so the quality and fps can be changed in between, and is released
 * when the activity is destroyed.
 */
class CustomVideoCapturer(private val activity: Activity) : BaseVideoCapturer(), Camera.PreviewCallback {
    private var camera: Camera? = null
    private var cameraHelper: CameraHelper? = null
    private var cameraStatusInterface: CameraHelper.CameraStatusInterface? = null
    private var surfaceTexture: SurfaceTexture? = null
    /**
     * Guards two things: a second startCapture returns 0 without touching the camera, and
     * onPreviewFrame drops frames while this is false.
     */
    private var isCapturing = false
    /**
     * Size and rotation are read again on every startCapture, so a preview size set on the camera
     * while stopped is used from the next start.
     */
    private var frameWidth = 0
    private var frameHeight = 0
    private var frameRotation = 0

    /**
     * The camera is released only through this observer, so an activity that is not a
     * LifecycleOwner never triggers releaseCamera.
     */
    init {
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) releaseCamera()
        })
    }

    fun setCameraStatusInterface(cameraStatusInterface: CameraHelper.CameraStatusInterface) {
        this.cameraStatusInterface = cameraStatusInterface
    }

    fun getCameraHelper(): CameraHelper? = cameraHelper

    /**
     * The preview size in use, or null while no camera is open.
     */
    fun currentCameraSize(): Camera.Size? = try {
        camera?.parameters?.previewSize
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    @Synchronized
    override fun startCapture(): Int {
        if (isCapturing) return 0
        return try {
            var opened = false
            // The camera stays non-null across stopCapture, so only the first start, or the first
            // start after releaseCamera, opens it and builds a CameraHelper.
            if (camera == null) {
                camera = Camera.open(CAMERA_ID)
                cameraHelper = CameraHelper(
                    activity, camera!!,
                    CameraHelper.CameraProfile(activity, PREF_WIDTH, PREF_HEIGHT, PREF_FPS_MIN, PREF_FPS_MAX)
                )
                // Remembers that this call opened the camera, so cameraCreated fires once per open
                // and not on every restart.
                opened = true
            }
            val cam = camera!!
            val size = cam.parameters.previewSize
            frameWidth = size.width
            frameHeight = size.height
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(CAMERA_ID, info)
            frameRotation = cameraHelper!!.getCorrectCameraOrientation(info, cam)
            // A preview needs a target even though frames are taken from the callback.
            if (surfaceTexture == null) surfaceTexture = SurfaceTexture(0)
            cam.setPreviewTexture(surfaceTexture)
            cam.setPreviewCallback(this)
            cam.startPreview()
            isCapturing = true
            // Reported only after the preview has started.
            if (opened) cameraStatusInterface?.cameraCreated()
            0
        } catch (e: Exception) {
            e.printStackTrace()
            cameraStatusInterface?.cameraError()
            -1
        }
    }

    @Synchronized
    override fun stopCapture(): Int {
        // Errors while stopping are only logged, so isCapturing is cleared and 0 returned in every
        // case.
        try {
            camera?.setPreviewCallback(null)
            camera?.stopPreview()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        isCapturing = false
        return 0
    }

    /**
     * Not synchronized. A frame delivered after stopCapture has cleared isCapturing is dropped
     * here.
     */
    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        if (data == null || !isCapturing) return
        provideByteArrayFrame(data, NV21, frameWidth, frameHeight, frameRotation, false)
    }

    @Synchronized
    private fun releaseCamera() {
        // Clears the callback and stops the preview before the helper closes the camera.
        stopCapture()
        cameraHelper?.closeCamera()
        // With camera null again, the next startCapture opens a new camera and helper.
        camera = null
        cameraHelper = null
        surfaceTexture?.release()
        surfaceTexture = null
    }

    companion object {
        /**
         * The same id is used for Camera.open and getCameraInfo, so the rotation is computed for
         * the camera actually opened.
         */
        private const val CAMERA_ID = 0
        private const val PREF_WIDTH = "imgTransferCameraWidth"
        private const val PREF_HEIGHT = "imgTransferCameraHeight"
        private const val PREF_FPS_MIN = "imgTransferCameraFpsMin"
        private const val PREF_FPS_MAX = "imgTransferCameraFpsMax"
    }
}
