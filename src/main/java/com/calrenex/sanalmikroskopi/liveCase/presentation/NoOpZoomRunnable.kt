package com.calrenex.sanalmikroskopi.liveCase.presentation

/**
 * No-op runnable.
 */
object NoOpZoomRunnable : Runnable {
    // Intentionally do nothing
    override fun run() {
    }

}
