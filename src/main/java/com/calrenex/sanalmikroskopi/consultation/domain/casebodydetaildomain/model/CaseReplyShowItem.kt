/*
 * Extends ConsultationReply for display with two mutable fields that the constructor leaves at
 * defaults, so callers must set them afterwards.
 */
package com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain.model

import com.calrenex.sanalmikroskopi.consultation.model.ConsultationReply
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.MinimalExpertForListing
import java.util.Date

class CaseReplyShowItem(creationTime: Date, id: Int, message: String, sender: MinimalExpertForListing) :
    ConsultationReply(creationTime, id, message, sender) {

    /**
     * Null until assigned.
     */
    var senderNameTitle: String? = null
    /**
     * False unless set.
     */
    var isCurrentUserReply: Boolean = false
}
