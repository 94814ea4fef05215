package com.calrenex.sanalmikroskopi.liveCase.presentation

import android.widget.SeekBar
import android.widget.TextView
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.CameraHelper

class ZoomSeekBarListener(
    private val cameraHelper: CameraHelper,
    private val activity: ImgTransferActivity
) :
    SeekBar.OnSeekBarChangeListener {

    /**
     * Only user moves are sent. Progress set in code (a received zoomRequest, or the pinch, which
     * sends its own) is not echoed back.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        cameraHelper.handleSubscriberZoom(progress)
        if (fromUser) activity.mWrapper!!.sendSignalToEveryone(
            "zoomRequest",
            progress.toString()
        )
        // The label is one-based: progress 0 shows "1 ZOOM".
        activity.findViewById<TextView>(R.id.zoomBarZoomerNameTV).text =
            (progress + 1).toString() + " ZOOM"
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        // Stops auto-hide while dragging. onStopTrackingTouch restarts it.
        activity.zoomSeekBarHider!!.cancel()
        activity.findViewById<TextView>(R.id.zoomBarZoomerNameTV).text = ""
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        activity.setZoomSeekBarHider()
    }
}
