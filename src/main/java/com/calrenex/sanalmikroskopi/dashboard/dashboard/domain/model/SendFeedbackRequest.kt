/*
 * Immutable feedback payload: the user's message plus a device model string.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboard.domain.model

data class SendFeedbackRequest (val message: String, val deviceModel: String)
