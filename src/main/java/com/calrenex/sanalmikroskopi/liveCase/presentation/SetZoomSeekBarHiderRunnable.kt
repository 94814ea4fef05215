/*
 * Hides the zoom seek bar layout of ImgTransferActivity when it is visible, running on the UI
 * thread after SetZoomSeekBarHiderTask posts it.
 */
package com.calrenex.sanalmikroskopi.liveCase.presentation

import android.view.View
import android.widget.LinearLayout
import com.calrenex.sanalmikroskopi.R

class SetZoomSeekBarHiderRunnable(private val task : SetZoomSeekBarHiderTask) : Runnable {
    override fun run() {

        if (task.activity.findViewById<LinearLayout>(R.id.zoomSeekBarLayout).visibility == View.VISIBLE)
            task.activity.findViewById<LinearLayout>(R.id.zoomSeekBarLayout).visibility = View.GONE
    }
}
