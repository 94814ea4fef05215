/*
 * Data-binding adapters for view and FAB visibility and for the FAB image. They are declared
 * @JvmStatic in a companion so the generated binding code can call them as static methods.
 */
package com.calrenex.sanalmikroskopi.tpCore.corePresentation.views

import android.view.View
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import androidx.lifecycle.MutableLiveData
import com.google.android.material.floatingactionbutton.FloatingActionButton

class ViewBindingHelper {

    companion object {
        @BindingAdapter("bind:isViewVisible")
        @JvmStatic
        fun setViewIsVisible(view: View, liveData: MutableLiveData<Boolean>?) {
            // The LiveData's value is read once at bind time; a null LiveData or a null value
            // leaves the view unchanged. false maps to GONE, not INVISIBLE.
            liveData?.value?.let {
                view.visibility = if(it){View.VISIBLE}else{View.GONE}
            }
        }

        @BindingAdapter("bind:isFabVisible")
        @JvmStatic
        fun setFabIsVisible(fab: FloatingActionButton, liveData: MutableLiveData<Boolean>?) {
            liveData?.value?.let {
                // The FAB's own show() and hide() are used rather than setting visibility
                // directly.
                if(it){fab.show()}else{fab.hide()}
            }
        }

        @BindingAdapter("bind:isFabVisibleBoolean")
        @JvmStatic
        fun setFabIsVisibleBoolean(fab: FloatingActionButton, isVisble: Boolean) {
            if(isVisble){fab.show()}else{fab.hide()}
        }

        @BindingAdapter("bind:fabResource")
        @JvmStatic
        fun setFabSourceDrawable(imageView: ImageView, liveData: MutableLiveData<Int>?) {
            liveData?.value?.let { imageView.setImageResource(it) }
        }
    }
}
