/*
 * Gson maps the JSON keys token, apiKey and sessionId of a manual session response onto these
 * non-null fields.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.mobiledata

import com.google.gson.annotations.SerializedName

data class CreateManualSessionResponse(
    @SerializedName("token")
    val token: String,
    @SerializedName("apiKey")
    val apiKey: String,
    @SerializedName("sessionId")
    val sessionId: String
)
