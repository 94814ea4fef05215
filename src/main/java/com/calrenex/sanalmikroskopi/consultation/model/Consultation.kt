/*
 * Models a consultation as parsed by Gson: sender, receivers, message, timestamps, files and case
 * fields, plus a reply list marked @Transient so Gson skips it. Case data is held both in flat
 * fields and in caseInfo. The caseInfo getter builds a CaseInfo from the flat fields when none was
 * set, and its setter copies a non-null value back into them.
 */
package com.calrenex.sanalmikroskopi.consultation.model

import com.google.gson.annotations.SerializedName
import com.calrenex.sanalmikroskopi.consultation.presentation.caseInfo.CaseInfo
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.MinimalExpertForListing
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class Consultation(
        @SerializedName("sender")
        open var sender: MinimalExpertForListing? = null,
        @SerializedName("receivers")
        var receivers: ArrayList<MinimalExpertForListing> = ArrayList(),
        @SerializedName("message")
        var message: String? = "",
        @SerializedName("id")
        var id: Int = 0,
        @SerializedName("creation_time")
        var creationTime: Date? = null,
        @SerializedName("last_change_time")
        var lastChangeTime: Date? = null,
        @SerializedName("files")
        var files: ArrayList<TelepathFile> = ArrayList(),
        @SerializedName("is_new")
        val isNew: Boolean = false,
        @Transient
        var consultationReplies: ArrayList<ConsultationReply> = ArrayList(),
        @SerializedName("case_id")
        var caseId: String? = null,
        @SerializedName("macroscopy")
        var macroscopy: String? = null,
        @SerializedName("demography")
        var demography: String? = null,
        @SerializedName("patient_story")
        var patientStory: String? = null,
        @SerializedName("localization")
        var localization: String? = null
) {

    // Built from the separate case fields when no case info was set explicitly
    var caseInfo: CaseInfo? = null
        get() {
            if (field == null) {
                // Returns null only when all six flat fields are null. If any one is set,
                // including message, a CaseInfo is built with the others left null.
                if (caseId == null && localization == null && macroscopy == null && demography == null && patientStory == null && message == null) {
                    return null
                }
                // The built object is not stored in the backing field, so each read creates a new
                // one.
                return CaseInfo(caseId, localization, macroscopy, demography, patientStory, message)

            }


            return field
        }
        set(value) {
            field = value
            // This must run after the assignment because setCaseInfoFields reads caseInfo back
            // through the getter.
            setCaseInfoFields()
        }

    companion object {
        fun getPrettyDate(s: Date): String {
            // Creates a new formatter on each call, using the device's default locale.
            val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
            return sdf.format(s)
        }

        /**
         * This flag is shared by every instance, and ConsultationGenericModelWrapper reads it to
         * choose between the sender's photo and the first receiver's photo.
         */
        @Transient
        var isWillSenderPhotoRendered: Boolean = true

    }


    private fun setCaseInfoFields() {
        // Assigning null leaves the flat fields unchanged, so the getter then rebuilds caseInfo
        // from them.
        if (caseInfo == null) {
            return
        }
        caseId = caseInfo?.caseId
        demography = caseInfo?.demography
        localization = caseInfo?.localization
        macroscopy = caseInfo?.macroscopy
        patientStory = caseInfo?.patientStory
    }

    fun getPeopleOfCaseCommaSeperated(): String {
        var str = ""
        str += sender?.name + ","
        for (receiver in receivers) {
            str += receiver?.name + ", "
        }
        // Example: sender A with receivers B and C builds "A,B, C, ", and cutting at the last
        // comma gives "A,B, C".
        val lastIndexOf = str.lastIndexOf(',')
        str = str.substring(0, lastIndexOf)

        return str
    }

}
