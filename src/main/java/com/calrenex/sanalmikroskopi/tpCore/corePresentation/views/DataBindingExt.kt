/*
 * Binds the "visibility" attribute: true calls show(), false calls hide(), and null changes
 * nothing.
 */
package com.calrenex.sanalmikroskopi.tpCore.corePresentation.views

import android.view.View
import androidx.databinding.BindingAdapter

@BindingAdapter("visibility")
fun View.setVisibility(isVisible: Boolean?) {
    isVisible?.let {
        if (isVisible) {
            show()
        } else {
            hide()
        }
    }
}
