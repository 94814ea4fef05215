package com.calrenex.sanalmikroskopi.consultation.domain.pastlivecasesdomain.model

import com.google.gson.annotations.SerializedName
import com.calrenex.sanalmikroskopi.consultation.model.Consultation
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.MinimalExpertForListing

/**
 * SerializedName fixes the JSON keys, so properties can be renamed without changing the wire
 * format.
 */
data class LiveConsultation(
    @SerializedName("archive_id")
    var archiveId: String? = null,
    @SerializedName("record_url")
    var recordUrl: String? = null,
    @SerializedName("session_id")
    var sessionId: String? = null,
    @SerializedName("archive_status")
    var archiveStatus: Int = 0,
    @SerializedName("record_file_size")
    var recordFileSize: Long = 0,
    @SerializedName("publish_started")
    var isPublishStarted: Boolean = false,
    @SerializedName("publisher")
    var publisher: MinimalExpertForListing? = null,
    @SerializedName("participants")
    var participants: ArrayList<MinimalExpertForListing> = ArrayList(),

    ) : Consultation() {
    /**
     * The sender is the publisher. Gson fills publisher only after the constructor has run, so it
     * is read here on each access rather than copied once at construction.
     */
    override var sender: MinimalExpertForListing?
        get() = publisher ?: super.sender
        set(value) { super.sender = value }
}
