/*
 * Turns pinch gestures into camera zoom changes and mirrors them to every peer as signals.
 * onScaleBegin stops the seek-bar hider, resets the accumulated factor to 1 and shows the bar.
 * Each onScale adds the step's change to factor, applies it through cameraHelper and broadcasts
 * the scaled amount only when it differs from lastZoom. onScaleEnd broadcasts the end, saves the
 * zoom and restarts the hider.
 */
package com.calrenex.sanalmikroskopi.liveCase.presentation

import android.util.Log
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.CameraHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.Constants

class ZoomScaleGestureListener(
    private val cameraHelper: CameraHelper,
    relativeLayout: RelativeLayout,
    private val owner: ImgTransferActivity
) : ImgTransferActivity.MySimpleOnScaleGestureListener(
    relativeLayout
) {
    /**
     * Last zoom amount broadcast. It is kept across gestures, so a pinch that lands on the same
     * step sends no zoomRequest.
     */
    var lastZoom = 0
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // Adds each step's relative change: scale factors 1.1 then 0.95, starting from 1, give 1.1
        // and then 1.05.
        factor += detector.scaleFactor - 1
        cameraHelper.makeGestureZoom(factor)

        val zoomAmount: Int = cameraHelper.getScaledZoomAmount()
        if (zoomAmount != lastZoom) {
            lastZoom = zoomAmount
            owner.mWrapper!!.sendSignalToEveryone(
                "zoomRequest",
                zoomAmount.toString()
            )
        }
        // A -1 from getScaledZoomAmount leaves the seek bar untouched.
        if (zoomAmount != -1) {
            owner.findViewById<SeekBar>(R.id.zoomSeekBar).progress = zoomAmount
        }
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        super.onScaleEnd(detector)
        owner.mWrapper!!.sendSignalToEveryone("zoomEnd", "")
        cameraHelper.saveZoomAmount()
        owner.setZoomSeekBarHider()
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        owner.zoomSeekBarHider!!.cancel()
        factor = 1f
        owner.mWrapper!!.sendSignalToEveryone("zoomStart", owner.selfName)
        owner.findViewById<TextView>(R.id.zoomBarZoomerNameTV).text =
            ""
        if (owner.findViewById<LinearLayout>(R.id.zoomSeekBarLayout).visibility == View.GONE) {
            owner.findViewById<LinearLayout>(R.id.zoomSeekBarLayout).visibility = View.VISIBLE
        }
        val currentZoom: Int = cameraHelper.getScaledZoomAmount()
        Log.d("currentZoomPub", "$currentZoom c")
        if (currentZoom != -1) {
            owner.findViewById<TextView>(R.id.zoomBarZoomerNameTV).text =
                (currentZoom + 1).toString() + " ZOOM"
            owner.findViewById<SeekBar>(R.id.zoomSeekBar).max = Constants.ZOOM_SEEK_BAR_SECTION_COUNT
        }
        return true
    }

}
