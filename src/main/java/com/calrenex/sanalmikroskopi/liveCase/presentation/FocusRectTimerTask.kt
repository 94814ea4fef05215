/*
 * Hides the focusRect view when a Timer fires, switching to the UI thread because a TimerTask runs
 * on the timer's background thread.
 */
package com.calrenex.sanalmikroskopi.liveCase.presentation

import android.view.View

import com.calrenex.sanalmikroskopi.R

import java.util.TimerTask

class FocusRectTimerTask(
    private val activity: ImgTransferActivity
) : TimerTask() {
    override fun run() {
        activity.runOnUiThread {
            activity.findViewById<View>(R.id.focusRect).visibility = View.GONE
        }
    }
}
