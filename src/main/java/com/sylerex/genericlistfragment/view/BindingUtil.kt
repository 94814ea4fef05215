/*
 * Static data binding adapters that set a ProgressBar's progress and load an ImageView's drawable
 * from a resource id.
 */
package com.sylerex.genericlistfragment.view

import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter

class BindingUtil {

    companion object {
        @BindingAdapter("bind:progressGMW")
        @JvmStatic
        fun setGMWProgress(progressBar: ProgressBar, progress: Int) {
            // only values between 1 and 100 are applied
            if (progress <= 0) return
            // A value above 100 is ignored rather than clamped, so 150 leaves the previous
            // progress shown.
            if (progress <= 100) progressBar.progress = progress
        }

        @BindingAdapter("bind:btnImageSource")
        @JvmStatic
        fun setImageSource(imageView: ImageView, source: Int) {
            imageView.setImageDrawable(ContextCompat.getDrawable(imageView.context, source))
        }
    }
}
