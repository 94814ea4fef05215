/*
 * Holds one reply in a consultation; Gson maps the JSON field creation_time onto creationTime.
 */
package com.calrenex.sanalmikroskopi.consultation.model

import com.google.gson.annotations.SerializedName
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.MinimalExpertForListing

import java.util.Date

open class ConsultationReply(
    @SerializedName("creation_time")
    val creationTime: Date,
    val id: Int,
    val message: String,
    val sender: MinimalExpertForListing
)
