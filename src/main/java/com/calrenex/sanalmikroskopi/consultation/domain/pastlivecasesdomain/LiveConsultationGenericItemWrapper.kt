/*
 * Adapts a LiveConsultation to a generic list row: a fixed drawable icon, the formatted creation
 * time as the name, and participant names as the description.
 */
package com.calrenex.sanalmikroskopi.consultation.domain.pastlivecasesdomain

import com.sylerex.genericlistfragment.model.ImageType
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.domain.pastlivecasesdomain.model.LiveConsultation
import com.calrenex.sanalmikroskopi.consultation.model.Consultation

class LiveConsultationGenericItemWrapper(liveConsultation: LiveConsultation) : GenericListItemWrapper<LiveConsultation>(liveConsultation) {
    override fun getImage(): Pair<ImageType, Any> {
        return ImageType.RESOURCE_ID to R.drawable.ic_my_live_consultation
    }

    override fun getName(): String {
        // Yields an empty name when creationTime is null.
        return item.creationTime?.let { Consultation.getPrettyDate(it) } ?: ""
    }

    override fun getDescriptions(): String {
        var result = ""
        // Each name ends with a newline, so participants A and B give "A\nB\n", including a
        // trailing break; no participants give an empty result.
        item.participants.forEach { result += it.name + "\n" }
        return result
    }
}
