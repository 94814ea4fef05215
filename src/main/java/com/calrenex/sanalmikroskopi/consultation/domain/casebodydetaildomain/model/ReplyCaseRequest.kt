/*
 * Pairs a case id with the reply text to post.
 */
package com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain.model

data class ReplyCaseRequest(
    val caseId: Int,
    val replyMessage: String
)
