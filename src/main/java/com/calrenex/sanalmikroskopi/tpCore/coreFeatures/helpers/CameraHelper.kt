/*
 * Wraps a legacy android.hardware.Camera for a screen: picks and applies a preview/picture size
 * and FPS range, and handles zoom, tap-to-focus, exposure and still capture. A CameraProfile keeps
 * the chosen width, height and FPS in default SharedPreferences. On first use, when any stored
 * value is missing, the init block derives them from the camera's supported sizes and FPS ranges.
 * Every setting goes through the same cycle: read Camera.Parameters, change them, write them back.
 * A read or write failure can show an error dialog that closes the activity. Once closeCamera has
 * released the camera, methods that check for null return early, but those that use mCamera!!
 * throw.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.hardware.Camera
import android.preference.PreferenceManager
import android.util.Log
import android.view.MotionEvent
import android.view.Surface
import com.sylerex.cabpresentation.DialogHolderActivity
import com.sylerex.simpleanimationpopuplibrary.SapActivity
import com.sylerex.simpleanimationpopuplibrary.showErrorDialog
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.GeneralViewHelper

/**
 * The init block is declared last, so every property, mCamera included, is already set when it
 * runs; it reads camera parameters and would fail if moved above those declarations.
 */
class CameraHelper(private val activity: Activity, mCamera: Camera, val cameraProfile: CameraProfile
) {
    var isFrontCamera = false
    private var mDist = 0f
    private var focusAreaSize = 300
    /**
     * Fixed at 1.0 and passed to setCameraFocus, so touch coordinates from the makeFocus overloads
     * are never rescaled.
     */
    private val scaleFactor = 1.0f
    private val cameraInfo = Camera.CameraInfo()
    private var cameraCallback: CameraCallback? = null
    /**
     * Zoom level saved when a pinch starts; makeGestureZoom works relative to it rather than to
     * the live zoom.
     */
    private var currentZoom = 1
    private var mCamera: Camera? = mCamera


    /**
     * Fills cameraInfo from camera index 0, or from index 1 when isFrontCamera is set, so the
     * orientation math uses the matching facing and sensor angle.
     */
    private fun updateCameraInfo() {
        Camera.getCameraInfo(0, cameraInfo)
        if (isFrontCamera)
            Camera.getCameraInfo(1, cameraInfo)
    }


    /**
     * Sets mCamera to null only after release succeeds; if release throws, the reference is kept.
     */
    fun closeCamera() {
        if (mCamera != null) {
            try {
                mCamera!!.release() // release the camera for other applications
                mCamera = null
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    fun getmCamera(): Camera? {
        return mCamera
    }

    fun setmCamera(mCamera: Camera?) {
        this.mCamera = mCamera
    }


    /**
     * Writes the profile's FPS range and one size as both picture and preview size, then the JPEG
     * rotation for the current display. The values must be supported by the camera, otherwise
     * setCameraParams shows the error dialog.
     */
    fun applyCameraProfile() {
        val params = getCameraParams() ?: return
        params.setPreviewFpsRange(cameraProfile!!.fps[0], cameraProfile.fps[1])
        params.setPictureSize(cameraProfile.width, cameraProfile.height)
        params.setPreviewSize(cameraProfile.width, cameraProfile.height)
        updateCameraInfo()
        params.setRotation(getCorrectCameraOrientation(cameraInfo, mCamera))
        setCameraParams(params)
    }

    /**
     * Falls back to preview sizes when the device reports no separate video sizes
     * (supportedVideoSizes is null).
     */
    private fun getSupportedVideoSizes(): List<Camera.Size>? {
        val params = getCameraParams()
        if (params != null) {
            return if (params.supportedVideoSizes != null) {
                params.supportedVideoSizes
            } else {
                params.supportedPreviewSizes
            }
        }
        return null
    }

    fun setFingerDist(mDist: Float) {
        this.mDist = mDist
    }

    /**
     * Works in the camera's -1000..1000 area space. With focusAreaSize 300: 200 gives 200-150=50,
     * while 900 exceeds the edge (900+150>1000) and gives 850, and -900 gives -850.
     */
    fun clamp(touchCoordinateInCameraReper: Int, focusAreaSize: Int): Int {
        var touchCoordinateInCameraReper = touchCoordinateInCameraReper

        if (Math.abs(touchCoordinateInCameraReper) + focusAreaSize / 2 > 1000) {
            if (touchCoordinateInCameraReper > 0) {
                touchCoordinateInCameraReper = 1000 - focusAreaSize / 2
            } else {
                touchCoordinateInCameraReper = -1000 + focusAreaSize / 2
            }
        } else {
            touchCoordinateInCameraReper -= focusAreaSize / 2
        }
        return touchCoordinateInCameraReper
    }

    /**
     * Unlike the public overload, a failure here is only printed; no error dialog is shown.
     */
    private fun setCameraParams(mCamera: Camera, parameters: Camera.Parameters): Boolean {
        try {
            mCamera.parameters = parameters
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Stores 0 when the camera is missing or its parameters cannot be read.
     */
    fun saveZoomAmount() {
        val params = getCameraParams()
        currentZoom = if (params != null)
            params.zoom
        else
            0
    }

    /**
     * The zoom change is the pinch scale's distance from 1 times maxZoom, added to or taken from
     * currentZoom. With currentZoom 10 and maxZoom 30, a scale of 1.5 gives 10+(45-30)=25 and a
     * scale of 0.5 gives 10-(30-15)=-5, which becomes 0. The result is capped at maxZoom. A
     * negative scale returns -1 without zooming.
     */
    fun makeGestureZoom(scaleFactor: Float): Int {
        if (scaleFactor < 0)
            return -1
        var newZoomLevel: Int
        val maxZoom = getMaxZoom()
        if (scaleFactor > 1) {
            val zoomRequested = currentZoom + (scaleFactor * maxZoom - maxZoom)
            newZoomLevel = if (zoomRequested < 0) 0 else zoomRequested.toInt()

        } else {
            val zoomRequested = currentZoom - (maxZoom - scaleFactor * maxZoom)
            newZoomLevel = if (zoomRequested < 0) 0 else zoomRequested.toInt()

        }
        newZoomLevel = if (newZoomLevel > maxZoom) maxZoom else newZoomLevel
        makeZoom(newZoomLevel)
        return newZoomLevel
    }


    /**
     * The !! makes a missing camera throw inside the try, so the caller gets -1 instead of null.
     */
    fun getMaxZoom(): Int {
        return try {
            val param = getCameraParams()!!
            getLimitedMaxZoom(param)
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }

    }


    fun getCameraZoom() =
        try {
            val param = getCameraParams()!!
            param.zoom
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }

    /**
     * Maps the zoom onto a 0..9 scale for display. With maxZoom 30 and zoom 10:
     * (10*9f).toInt()=90, and 90/30=3. Full zoom returns 9 directly. On failure the result stays
     * -1.
     */
    fun getScaledZoomAmount(): Int {
        var scaledAmount = -1
        try {
            val maxZoom = getMaxZoom()
            val param = getCameraParams()!!
            val zoom = param.zoom
            if (maxZoom == zoom)
                return 9
            scaledAmount = if (zoom == 0) 0 else (zoom * 9.toFloat()).toInt() / maxZoom
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return scaledAmount
    }

    /**
     * zoomRatios holds magnifications in hundredths, indexed by zoom level. A ratio of 250 formats
     * as "2.5 X". The format uses the default locale, so the decimal separator can be a comma. Any
     * failure returns an empty string.
     */
    fun getZoomXFromValue(): String {
        var f: Float
        try {
            val param = getCameraParams()!!
            val list = param.zoomRatios
            val param2 = getCameraParams()!!
            f = list[param2.zoom].toFloat()

        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

        val strValue = java.lang.String.format("%.1f", f / 100)
        return "$strValue X"
    }

    /**
     * Example: maxZoom 16 and step 5 give (1.6*5).toInt()=8. Steps above 9 go straight to maxZoom,
     * and results below 1 become 0.
     */
    fun handleSubscriberZoom(zoom: Int): Int {
        //10luk dilimi gonderdigimiz icin ratio i maxZoom ile bulup cameraya daha sonra maxZoom ratio si ile setliyoruz
        var newZoomLevel = if (zoom == 0) 0 else (getMaxZoom() / 10.toFloat() * zoom).toInt() // 16/10=1.6
        if (zoom > 9) newZoomLevel = getMaxZoom()
        newZoomLevel = if (newZoomLevel < 1) 0 else if (newZoomLevel > getMaxZoom()) getMaxZoom() else newZoomLevel
        try {
            return makeZoom(newZoomLevel)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return -1
    }

    /**
     * Returns null for null input, and also when BitmapFactory cannot decode the bytes.
     */
    private fun byteToBitmap(bitmapdata: ByteArray?): Bitmap? {
        var bitmap: Bitmap? = null
        if (bitmapdata == null)
            return bitmap
        bitmap = BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.size)
        return bitmap
    }

    /**
     * Only the JPEG callback does any work. It hands the decoded Bitmap to the listener, which may
     * be null, and then restarts the preview, which stops after a capture. The call returns -1 at
     * once, before the picture arrives, and throws if the camera is already released.
     */
    fun takePhoto(photoTakeListener: PhotoTakeListener? = null): Int {
        val jpegCallback = object : Camera.PictureCallback {
            override fun onPictureTaken(data: ByteArray?, camera: Camera) {
                val bm = byteToBitmap(data)
                photoTakeListener?.onPhotoTaken(bm)

                Log.e("library_tag", "p3")
                camera.startPreview()
            }
        }
        mCamera!!.takePicture(
            Camera.ShutterCallback { },
            Camera.PictureCallback { _, _ -> },
            Camera.PictureCallback { _, _ -> },
            jpegCallback
        )
        return -1
    }

    /**
     * Returns the camera's full maxZoom; the 60% figure is only logged.
     */
    fun getLimitedMaxZoom(params: Camera.Parameters): Int {
        val maxZoom = params.maxZoom
        LogHelper.d("limitedMax", " " + (maxZoom.toFloat() * 60 / 100).toInt())
        return maxZoom
    }

    /**
     * Returns -1 when there is no camera or the write fails, and otherwise returns the zoom that
     * was passed in. When Constants.isZoomLimited is set, the level actually written is 60% of the
     * request, truncated (for example, 20 is written as 12).
     */
    fun makeZoom(zoom: Int): Int {
        if (mCamera == null)
            return -1
        val params = getCameraParams()
        if (params != null) {
            Log.d("tpZoomLvlMax", getLimitedMaxZoom(params).toString() + " z")
            Log.d("tpZoomLvlList", params.zoomRatios.toString() + " z")
            Log.d("tpZoomLvlD", zoom.toString() + " z")
            if (zoom <= getLimitedMaxZoom(params) && zoom >= 0) {
                val scaledZoom = if (Constants.isZoomLimited)
                    ((zoom.toFloat() * 60) / 100).toInt()
                else
                    zoom
                Log.d("tpZoomLvlScaled ", "$scaledZoom z")
                params.zoom = scaledZoom

            }
            try {
                mCamera!!.parameters = params
            } catch (e: Exception) {
                e.printStackTrace()
                return -1
            }

            return zoom
        }
        return -1
    }

    /**
     * Switches to FOCUS_MODE_AUTO and restarts the preview before starting one autofocus cycle.
     * The result is only logged.
     */
    fun autoFocus() {
        val params = getCameraParams()
        if (params != null) {
            params.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
            try {
                mCamera!!.parameters = params
                mCamera!!.startPreview()
                mCamera!!.autoFocus { success, _ ->
                    if (success)
                        Log.i("tap_to_focus", "success!")
                    else
                        Log.i("tap_to_focus", "fail!")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * When event is null, rectX and rectY are used as screen pixel coordinates. A touch event's
     * raw coordinates replace them, divided by scaleFactor.
     */
    fun setCameraFocus(event: MotionEvent?, screenWidth: Int, screenHeight: Int, scaleFactor: Float, rectX: Int, rectY: Int) {
        if (mCamera == null)
            return
        var eventX = rectX.toFloat()
        var eventY = rectY.toFloat()
        if (event != null) {
            eventX = event.rawX
            eventX /= scaleFactor
            eventY = event.rawY
            eventY /= scaleFactor
        }
        // Square touch area around the point, then mapped to the camera's -1000..1000 coordinate space
        val viewRect = Rect(
            (eventX - screenWidth / Constants.CAMERA_FOCUS_AREA_PIXEL_CONSTANT).toInt(),
            (eventY - screenWidth / Constants.CAMERA_FOCUS_AREA_PIXEL_CONSTANT).toInt(),
            (eventX + screenWidth / Constants.CAMERA_FOCUS_AREA_PIXEL_CONSTANT).toInt(),
            (eventY + screenWidth / Constants.CAMERA_FOCUS_AREA_PIXEL_CONSTANT).toInt()
        )
        // Each edge maps linearly from screen pixels into -1000..1000. With a 1080 px wide screen,
        // x=540 gives 540*2000/1080-1000=0, the centre. Edges that spill past the screen are
        // coerced to the bounds.
        val focusRect = Rect(
            (viewRect.left * 2000 / screenWidth - 1000).coerceIn(-1000, 1000),
            (viewRect.top * 2000 / screenHeight - 1000).coerceIn(-1000, 1000),
            (viewRect.right * 2000 / screenWidth - 1000).coerceIn(-1000, 1000),
            (viewRect.bottom * 2000 / screenHeight - 1000).coerceIn(-1000, 1000)
        )
        val focusAreas = ArrayList<Camera.Area>()
        focusAreas.add(Camera.Area(focusRect, Constants.CAMERA_FOCUS_AREA_WEIGHT))
        Log.d("camTouchRect", focusRect.toString())
        val camParam = getCameraParams()
        if (camParam != null) {
            camParam.focusAreas = focusAreas
            try {
                mCamera!!.parameters = camParam

                mCamera!!.autoFocus(object : Camera.AutoFocusCallback {
                    override fun onAutoFocus(success: Boolean, camera: Camera) {
                        if (success) {
                            Log.i("tap_to_focus", "success!")
                            // Cancelling after a successful focus releases the lens lock, so later
                            // frames can refocus.
                            mCamera!!.cancelAutoFocus()
                        } else {
                            Log.i("tap_to_focus", "fail!")
                        }
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * On failure this overload also calls cameraError, which may show a dialog that finishes the
     * activity.
     */
    fun setCameraParams(parameter: Camera.Parameters): Boolean {
        try {
            mCamera!!.parameters = parameter
            return true
        } catch (e: Exception) {
            cameraError(e.message)
            e.printStackTrace()
        }

        return false
    }

    fun getCameraFpsIntervals(): List<IntArray>? {
        val parameters = getCameraParams()
        return parameters?.supportedPreviewFpsRange
    }

    /**
     * Picks the supported range whose upper FPS bound is closest to the average of all upper
     * bounds. Example: for ranges [15000,15000], [15000,30000] and [30000,30000], the upper bounds
     * average 25000 and the distances are 10000, 5000 and 5000. Because of the <=, ties go to the
     * later range, so [30000,30000] wins. Returns [-1,-1] when no ranges can be read.
     */
    fun getBestCameraFps(): IntArray {
        var bestFpsRange = intArrayOf(-1, -1)
        val parsedFps = getCameraFpsIntervals()

        if (parsedFps?.isNotEmpty() == true) {
            val numList = ArrayList<Int>()
            var ctr = 0
            for (item in parsedFps) {
                numList.add(ctr, item[1])
                ctr++
            }
            // Pick the range whose max fps is closest to the average max fps
            val average = numList.average()
            var distance: Double
            var closestDistance = -1.0
            var index = 0
            for ((position, i) in numList.withIndex()) {
                distance = i - average
                if (Math.abs(distance) <= closestDistance || closestDistance == -1.0) {
                    index = position
                    closestDistance = Math.abs(distance)
                }
            }
            bestFpsRange = intArrayOf(parsedFps[index][0], parsedFps[index][1])
        }
        return bestFpsRange
    }

    /**
     * The new values are saved to preferences even if applying them failed.
     */
    fun setQualityAndApply(w: Int, h: Int) {
        cameraProfile.height = h
        cameraProfile.width = w
        applyCameraProfile()
        cameraProfile.save()
    }

    fun setFpsAndApply(f: IntArray) {
        cameraProfile.fps = f
        applyCameraProfile()
        cameraProfile.save()
    }

    /**
     * Returns [0,0] when there is no camera. Android also reports 0 for both bounds when exposure
     * compensation is unsupported.
     */
    fun getBorderValsForBrightnessSlider(): IntArray {
        val noCameraRange = intArrayOf(0, 0)
        val params = getCameraParams() ?: return noCameraRange
        val result = IntArray(2)
        result[0] = params.minExposureCompensation
        result[1] = params.maxExposureCompensation

        return result

    }

    /**
     * Only a DialogHolderActivity gets the dialog, shown through its SapActivity type. Pressing OK
     * finishes the activity. For any other activity the error is only logged.
     */
    fun cameraError(errorMsg: String?) {
        android.util.Log.i("CameraError", "TelepathCameraError$errorMsg")
        if (activity is DialogHolderActivity) {
            (activity as SapActivity).showErrorDialog(
                R.string.camera_error,
                message = errorMsg,
                okText = R.string.ok,
                onOk = {
                    activity.finish()
                })
        }

    }

    /**
     * First looks for a camera size equal to the screen size with width and height swapped, where
     * screen width equals camera height. Otherwise it takes the largest area, with ties keeping
     * the earlier entry. Returns [0,0] when no shared size exists.
     */
    private fun getBestSizesForCamera(screenSizes: IntArray): IntArray {
        val prefSizes = IntArray(2)
        val arr = getCameraSizesPrewPicEqual()?: return prefSizes
            for (subArr in arr) {
                if (screenSizes[0] == subArr[1] && screenSizes[1] == subArr[0]) return subArr
            }
            if (arr.size > 0) {
                var maxArea = 0L
                var index = 0
                for (x in arr.indices) {
                    if (x == 0) {
                        maxArea = arr[x][0] * arr[x][1].toLong()
                        index = x
                    } else {
                        val area = arr[x][0] * arr[x][1].toLong()
                        if (area > maxArea) {
                            maxArea = area
                            index = x
                        }
                    }
                }
                prefSizes[0] = arr[index][0]
                prefSizes[1] = arr[index][1]
            }
            return prefSizes

    }

    /**
     * Collects the sizes offered by both the preview and picture lists whose pixel count is at
     * most Constants.PIXELS720P, as [width, height] pairs. Returns an empty list, not null, when
     * there is a camera but nothing matches.
     */
    fun getCameraSizesPrewPicEqual(): ArrayList<IntArray>? {
        val pairs = ArrayList<IntArray>()
        val params = getCameraParams()
        val limitedPxCount = Constants.PIXELS720P
        if (params != null) {
            var width: Int
            var height: Int
            val prew = params.supportedPreviewSizes
            val pic = params.supportedPictureSizes

            for (preS in prew) {
                for (picS in pic) {
                    if (preS.width == picS.width && preS.height == picS.height && preS.width * preS.height <= limitedPxCount) {
                        width = picS.width
                        height = picS.height
                        pairs.add(intArrayOf(width, height))
                    }
                }
            }
            return pairs
        }
        return null
    }

    /**
     * Same as getCameraSizesPrewPicEqual, but a size must also appear among the video sizes, or
     * among the preview sizes when the device has no separate video list.
     */
    fun getCameraSizesPrewPicMrecEqual(): ArrayList<IntArray>? {
        val pairs = ArrayList<IntArray>()
        val params = getCameraParams()
        val limitedPxCount = Constants.PIXELS720P
        params?.let { param ->
            var width: Int
            var height: Int
            val prew = param.supportedPreviewSizes
            val pic = param.supportedPictureSizes
            val mrec = getSupportedVideoSizes()

            for (preS in prew) {
                for (picS in pic) {
                    for (mrecS in mrec!!) {
                        if (preS.width == picS.width && picS.width == mrecS.width && preS.height == picS.height
                            && preS.height == mrecS.height && preS.width * preS.height <= limitedPxCount) {
                            width = picS.width
                            height = picS.height
                            pairs.add(intArrayOf(width, height))
                        }
                    }
                }
            }
            return pairs
        }
        return null
    }

    /**
     * Step must lie within the range returned by getBorderValsForBrightnessSlider. The parameters
     * are still written after a caught failure.
     */
    fun setCameraExposureCompensation(step: Int) {
        val camParams = getCameraParams()
        if (camParams != null) {
            try {
                camParams.exposureCompensation = step
            } catch (e: Exception) {
                e.printStackTrace()
                cameraError(e.message)
            }

            setCameraParams(camParams)
        }
    }

    fun setCameraCallback(cameraCallback: CameraCallback?) {
        this.cameraCallback = cameraCallback
    }

    /**
     * Expects "x,y" as percentages of the screen. On a 1080x1920 screen, "50,25" focuses at (540,
     * 480). Input that cannot be parsed, or that has only one value, returns without focusing.
     */
    fun makeFocus(ratios: String, context: Context?) {
        var x: Double
        var y: Double
        try {
            val cords = ratios.split(",".toRegex())
            x = cords[0].toDouble()
            y = cords[1].toDouble()

        } catch (e: Exception) {
            e.printStackTrace()
            return
        }


        val scale = GeneralViewHelper.getScreenSizes(context)
        x = scale[0] * x
        y = scale[1] * y
        setCameraFocus(null, scale[0], scale[1], scaleFactor, (x / 100).toInt(), (y / 100).toInt())
        Log.d("cameraEvents", "focus")

    }

    /**
     * A null event falls back to rectX and rectY of 0, so focus goes to the top-left corner of the
     * screen.
     */
    fun makeFocus(event: MotionEvent?, activity: Activity?) {

        val scale = GeneralViewHelper.getScreenSizes(activity)
        setCameraFocus(event, scale[0], scale[1], scaleFactor, 0, 0)
        Log.d("cameraEvents", "focus")
    }

    fun makeFocus(x: Int, y: Int, activity: Activity?) {
        val scale = GeneralViewHelper.getScreenSizes(activity)
        setCameraFocus(null, scale[0], scale[1], scaleFactor, x, y)
        Log.d("cameraEvents", "focus")
    }

    /**
     * Returns null when there is no camera or the read fails. A failed read also triggers
     * cameraError, and most callers then do nothing.
     */
    private fun getCameraParams(): Camera.Parameters? {
        if (mCamera == null)
            return null
        val camCallbackParam: Camera.Parameters
        try {
            camCallbackParam = mCamera!!.parameters
            return camCallbackParam
        } catch (e: Exception) {
            e.printStackTrace()
            cameraError(e.message)
        }

        return null

    }

    /**
     * Holds width, height and the FPS range, whose values are in frames per second times 1000. All
     * four are read from preferences under the supplied keys.
     */
    class CameraProfile(activity: Activity, private val widthKey: String, private val heightKey: String, private val fpsMinKey: String, private val fpsMaxKey: String) {
        private val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        private val editor: SharedPreferences.Editor = preferences.edit()
        /**
         * These defaults never survive construction, because read() in init replaces them with the
         * stored values or with -1.
         */
        var width = 720
        var height = 1080
        var fps = intArrayOf(15000, 15000)

        init {
            read()
        }

        /**
         * commit() writes synchronously on the calling thread.
         */
        fun save() {
            editor.putInt(widthKey, width)
            editor.putInt(heightKey, height)
            editor.putInt(fpsMinKey, fps[0])
            editor.putInt(fpsMaxKey, fps[1])
            editor.commit()
        }

        /**
         * A missing key yields -1, which is the value CameraHelper's init checks for to decide
         * whether to derive a profile. The FPS values are copied into the existing fps array.
         */
        fun read(): IntArray {
            val result = IntArray(4)
            result[0] = preferences.getInt(widthKey, -1).also { width = it }
            result[1] = preferences.getInt(heightKey, -1).also { height = it }
            result[2] = preferences.getInt(fpsMinKey, -1).also { fps[0] = it }
            result[3] = preferences.getInt(fpsMaxKey, -1).also { fps[1] = it }

            return result
        }


    }

    interface CameraStatusInterface {
        fun cameraCreated() {}
        fun cameraError() {}
    }

    /**
     * Combines the sensor's mounting angle with the display rotation. For a back camera with
     * orientation 90 at ROTATION_0 the result is 90. For a front camera with orientation 270 at
     * ROTATION_0 the result is 270, which the mirror compensation turns into 90.
     */
    fun getCorrectCameraOrientation(info: Camera.CameraInfo, camera: Camera?): Int {
        val windowManager = activity.windowManager
        val _display = windowManager.defaultDisplay
        val rotation = _display.rotation
        var degrees = 0
        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }

        var result: Int
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360
            result = (360 - result) % 360  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360
        }
        return result
    }

    interface CameraCallback {
        fun pinchZoomMade(pinchZoomAmount: Int)
    }

    interface PhotoTakeListener {
        fun onPhotoTaken(bitmap: Bitmap?)
    }

    init {
        val camInfo = cameraProfile
        // Any missing stored value triggers a new choice. The preferred choice is the first camera
        // size whose aspect ratio matches the screen. Otherwise it falls back to
        // getBestSizesForCamera. The chosen values are applied but not saved here.
        if (camInfo.fps[0] == -1 || camInfo.height == -1 || camInfo.width == -1) {
            val screenSuitableResolutions = GeneralViewHelper.getResolutionSameRatioWithScreen(activity, getCameraSizesPrewPicMrecEqual())
            val bestFps = getBestCameraFps()
            if (screenSuitableResolutions != null && screenSuitableResolutions.size != 0) {
                camInfo.width = screenSuitableResolutions[0][0]
                camInfo.height = screenSuitableResolutions[0][1]
                camInfo.fps = bestFps
            } else {

                val scale = GeneralViewHelper.getScreenSizes(activity)
                val suitableResolution = getBestSizesForCamera(scale)
                camInfo.width = suitableResolution[0]
                camInfo.height = suitableResolution[1]
                camInfo.fps = bestFps

            }


        }

        // Sets focusAreaSize to one sixth of the screen width. No other member of this class reads
        // the field.
        focusAreaSize = GeneralViewHelper.getScreenSizes(activity)[0] / 6
        applyCameraProfile()
        updateCameraInfo()
        // Sets the preview rotation on the constructor's camera. applyCameraProfile set only the
        // JPEG rotation.
        mCamera.setDisplayOrientation(getCorrectCameraOrientation(cameraInfo, mCamera))
    }
}
