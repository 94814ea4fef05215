/*
 * Stores the raw screen coordinates where a single-finger touch begins as tags on the remote view,
 * without consuming the event.
 */
package com.calrenex.sanalmikroskopi.liveCase.presentation

import android.view.MotionEvent
import android.view.View

class RemoteViewTouchListener(
        private val remoteView: View

) : View.OnTouchListener {
    override fun onTouch(
            v: View?,
            event: MotionEvent
    ): Boolean {
        // Remember where a single-finger touch started
        if (event.pointerCount == 1 && event.action == MotionEvent.ACTION_DOWN) {
            remoteView.setTag(-98, event.rawX)
            remoteView.setTag(-99, event.rawY)
        }
        // Returning false leaves the event to the view's other touch handling.
        return false
    }

}
