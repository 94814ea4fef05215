/*
 * When fired by a Timer, it moves the hiding step onto the activity's UI thread.
 */
package com.calrenex.sanalmikroskopi.liveCase.presentation

import java.util.TimerTask

class SetZoomSeekBarHiderTask(val activity : ImgTransferActivity) : TimerTask() {
    override fun run() {
        activity.runOnUiThread(SetZoomSeekBarHiderRunnable(this))
    }
}
