/*
 * Wires up the zoom and brightness controls once the camera exists. On cameraCreated it switches
 * to the UI thread, takes the CameraHelper from the activity's video capturer and stores it on the
 * activity. It then registers a callback that copies pinch-zoom amounts back into the activity.
 * Only a publisher gets the zoom seek bar and the pinch gesture detector, and both drive that same
 * helper; the brightness slider is set up for every role.
 */
package com.calrenex.sanalmikroskopi.liveCase.presentation

import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar

import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.CameraHelper

class ImgTransferPreviewCameraStatus(
        val activity: ImgTransferActivity
) : CameraHelper.CameraStatusInterface {
    override fun cameraCreated() {
        activity.runOnUiThread {
            // This throws if customVideoCapturer is still null, so the capturer must exist before
            // this callback fires.
            activity.cameraHelper = activity.customVideoCapturer!!.getCameraHelper()
            activity.cameraHelper?.let { helper ->
                helper.setCameraCallback(object : CameraHelper.CameraCallback {
                    override fun pinchZoomMade(pinchZoomAmountParam: Int) {
                        activity.pinchZoomAmount = pinchZoomAmountParam
                    }
                })
                if (activity.isPublisher) {
                    try {
                        activity.findViewById<SeekBar>(R.id.zoomSeekBar).setOnTouchListener(object : View.OnTouchListener {
                            // Returning true consumes the touch, so the seek bar ignores dragging
                            // while canIZoom is false.
                            override fun onTouch(v: View?, event: MotionEvent) = !activity.canIZoom
                        })
                        activity.findViewById<SeekBar>(R.id.zoomSeekBar).setOnSeekBarChangeListener(ZoomSeekBarListener(helper, activity))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    activity.scaleGestureDetectorPub = ScaleGestureDetector(
                            activity.thisActivity,
                            ZoomScaleGestureListener(
                                    helper,
                                    activity.findViewById<RelativeLayout>(R.id.publisherView),
                                    activity
                            )
                    )
                }
                activity.setBrightnessSlider()
            }
        }

    }
}
