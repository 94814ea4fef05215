/*
 * When fired by a Timer, it posts StartLockTimerRunnable to the activity's UI thread.
 */
package com.calrenex.sanalmikroskopi.liveCase.presentation

import java.util.TimerTask

class StartLockTimerTask(val activity : ImgTransferActivity) : TimerTask() {
    override fun run() {
        activity.runOnUiThread(StartLockTimerRunnable(this))
    }
}
