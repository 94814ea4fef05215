/*
 * On the UI thread, sets canIZoom to true on ImgTransferActivity so zooming is allowed again, and
 * hides the zoom seek bar layout when it is visible.
 */
package com.calrenex.sanalmikroskopi.liveCase.presentation

import android.view.View
import android.widget.LinearLayout
import com.calrenex.sanalmikroskopi.R

class StartLockTimerRunnable(private val task : StartLockTimerTask) : Runnable {
    override fun run() {
        task.activity.canIZoom = true
        if (task.activity.findViewById<LinearLayout>(R.id.zoomSeekBarLayout).visibility == View.VISIBLE)
            task.activity.findViewById<LinearLayout>(R.id.zoomSeekBarLayout).visibility = View.GONE
    }
}
