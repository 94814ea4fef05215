/*
 * Defines data-binding adapters for the profile screens. Two of them load a profile picture with
 * Picasso, one from a user id over the network and one from a local file. The third switches an
 * EditText between editable and read-only input. Each adapter does nothing when its bound value is
 * null, so the view stays as it was until binding supplies a value.
 */
package com.calrenex.sanalmikroskopi.profile.presentation

import android.text.InputType
import android.widget.EditText
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.NetworkHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import java.io.File

@BindingAdapter("userIdForPp")
fun ImageView.bindUserIdForPp(id: Int?) {
    id?.let { userId ->
        val picasso = RetrofitTelepathClient.getPicasso()
        // NO_STORE and NO_CACHE make each bind fetch the picture again instead of reusing a cached
        // copy. The placeholder shows while the image loads, and the warning drawable replaces it
        // if loading fails.
        picasso?.load(NetworkHelper.getExpertPPPathFromId(userId, "l"))
                ?.networkPolicy(NetworkPolicy.NO_STORE)
                ?.memoryPolicy(MemoryPolicy.NO_CACHE)
                ?.placeholder(R.drawable.anlik_gorusme_v2)
                ?.error(R.drawable.ic_dialog_warning)
                ?.into(this)
    }
}

@BindingAdapter("fileForPp")
fun ImageView.bindFileForImage(file: File?) {
        file?.let {
            // A new Picasso instance is built on every bind, using the client's downloader for the
            // request.
            val picasso = Picasso.Builder(context).downloader(
                RetrofitTelepathClient.getClientForPicasso()
            ).build()
            picasso?.load(file)?.into(this)
        }
}

@BindingAdapter("isEditModeEnabled")
fun EditText.bindSenderId(isEditModeEnabled: Boolean?) {
    isEditModeEnabled?.let {
        if (it){
            // The phone field gets the phone keyboard, and every other bound field gets plain text
            // input.
            inputType = when(id){
                R.id.txtPhone ->{
                    InputType.TYPE_CLASS_PHONE
                }
                else -> {
                    InputType.TYPE_CLASS_TEXT
                }
            }
        }else{
            // TYPE_NULL prevents the soft keyboard from editing the field, which makes it
            // read-only while edit mode is off.
            inputType = InputType.TYPE_NULL
        }
    }
}
