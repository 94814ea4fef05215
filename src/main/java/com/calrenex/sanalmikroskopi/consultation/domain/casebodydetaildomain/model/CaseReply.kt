/*
 * Immutable reply record linking a message and its sending expert to the answered request and
 * creation time.
 */
package com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain.model

import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.MinimalExpertForListing
import java.util.Date

data class CaseReply(
    val id: Int,
    val requestId: Int,
    val sender: MinimalExpertForListing,
    val message: String,
    val creationTime: Date
)
