/*
 * Holds one case reply in the shape the server sends it. SerializedName maps JSON keys such as
 * request_id to these properties, and the creation time stays raw text.
 */
package com.calrenex.sanalmikroskopi.consultation.data.casedetailbodydata.model

import com.google.gson.annotations.SerializedName
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.MinimalExpertForListing

data class CaseReplyNetworkDto(
    @SerializedName("id")
    val id: Int,
    @SerializedName("request_id")
    val requestId: Int,
    @SerializedName("sender")
    val sender: MinimalExpertForListing,
    @SerializedName("message")
    val message: String,
    @SerializedName("creation_time")
    val creationTime: String,
)
