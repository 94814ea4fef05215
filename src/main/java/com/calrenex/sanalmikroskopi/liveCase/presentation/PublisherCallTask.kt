/*
 * Runnable that, on the UI thread, finishes the activity with RESULT_OK when the chat expert map
 * is empty and noOneAnswered is set.
 */
package com.calrenex.sanalmikroskopi.liveCase.presentation

import android.app.Activity

internal class PublisherCallTask(imgTransferActivity: ImgTransferActivity) : Runnable {
    private val activity: ImgTransferActivity

    init {
        activity = imgTransferActivity
    }

    override fun run() {
        activity.runOnUiThread {
            if (activity.chatExpertHashMap.size == ZERO && activity.noOneAnswered) {
                activity.setResult(Activity.RESULT_OK, activity.resultIntent)
                // With a null resultIntent the extra is skipped and RESULT_OK goes out with no
                // data.
                activity.resultIntent?.putExtra("noAnswer", "publisher")
                activity.finish()
            }
        }
    }

    companion object {
        private const val ZERO = 0
    }
}
