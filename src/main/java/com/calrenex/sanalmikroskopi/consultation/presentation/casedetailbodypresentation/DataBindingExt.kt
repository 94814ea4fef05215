package com.calrenex.sanalmikroskopi.consultation.presentation.casedetailbodypresentation

import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.squareup.picasso.MemoryPolicy
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.MinimalExpertForListing
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.NetworkHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient

@BindingAdapter("receivers")
fun TextView.bindReceivers(receivers: ArrayList<MinimalExpertForListing>?) {
    // A null list leaves the previous text in place. A receiver without a name adds an empty
    // entry, so "A,,B" can appear.
    if (receivers != null) {
        text = receivers.joinToString(",") { i -> i.name ?: "" }
    }
}

@BindingAdapter("senderIdForPp")
fun ImageView.bindSenderId(id: Int?) {
    // A null id leaves the image untouched, including whatever a recycled view showed before.
    if (id != null) {
        val expertPPPathFromId = NetworkHelper.getExpertPPPathFromId(id, "l")
        // Loads through the app's HTTP client. The placeholder shows while loading, and the
        // warning icon shows on failure. The shared loader's memory cache is skipped, so every
        // bind fetches the current photo.
        RetrofitTelepathClient.getPicasso()
            .load(expertPPPathFromId)
            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            .placeholder(R.drawable.anlik_gorusme_v2)
            .error(R.drawable.ic_dialog_warning)
            .into(this)
    }
}
