/*
 * Adapts a Consultation for a generic list view. The image is the sender's or the first receiver's
 * profile photo URL, chosen by the shared flag in Consultation. The name is the sender's name, and
 * the description is the creation date followed by a comma-separated list of receiver names.
 */
package com.calrenex.sanalmikroskopi.consultation.model

import com.sylerex.genericlistfragment.model.ImageType
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.consultation.Constant
import com.calrenex.sanalmikroskopi.consultation.ConsultationType
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.NetworkHelper
import java.text.SimpleDateFormat
import java.util.Locale

class ConsultationGenericModelWrapper(consultation: Consultation, var consultationType: ConsultationType): GenericListItemWrapper<Consultation>(consultation) {
    override fun getImage(): Pair<ImageType, Any> {
        val expertPPPathFromId  =  if (Consultation.isWillSenderPhotoRendered) {
            // A sender is required here, and at least one receiver in the else branch, because the
            // non-null assertions throw otherwise.
            NetworkHelper.getExpertPPPathFromId(item?.sender!!.id, "l")

        } else {
            NetworkHelper.getExpertPPPathFromId(item?.receivers?.get(0)!!.id, "l")

        }
        return ImageType.URL to expertPPPathFromId
    }

    override fun getName(): String {
        return item?.sender!!.name?:""
    }

    override fun getDescriptions(): String {
        var str = ""
        if (item!!.creationTime != null) {
            str += SimpleDateFormat(Constant.DATE_FORMAT, Locale.getDefault()).format(item!!.creationTime!!)
        }

        // Example: with a creation time and receivers B and C, the result is the date, a newline,
        // then "B,C" once the trailing comma is dropped.
        var receiversStr = ""
        item?.receivers?.forEach {
            receiversStr += it.name + ","
        }

        if (receiversStr.isNotEmpty()) {
            receiversStr = receiversStr.substring(0, receiversStr.length - 1)
            // The newline is added only when a date was written first, so a consultation with no
            // creation time shows just the receivers.
            if (str.isNotBlank()) {
                str += "\n"
            }
            str += receiversStr
        }
        return str
    }

}
