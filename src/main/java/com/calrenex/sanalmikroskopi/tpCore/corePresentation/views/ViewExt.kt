/*
 * show and hide switch between VISIBLE and GONE, and a GONE view takes no layout space.
 */
package com.calrenex.sanalmikroskopi.tpCore.corePresentation.views

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}
