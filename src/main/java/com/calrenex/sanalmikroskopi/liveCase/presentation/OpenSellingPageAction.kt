/*
 * Wraps the activity's openSellingPage as a no-argument function that can be passed as a callback.
 */
package com.calrenex.sanalmikroskopi.liveCase.presentation

/**
 * Opens the selling page.
 */
class OpenSellingPageAction(
    private val activity: ImgTransferActivity
) : () -> Unit {
    override fun invoke() {
        activity.openSellingPage()
    }

}
