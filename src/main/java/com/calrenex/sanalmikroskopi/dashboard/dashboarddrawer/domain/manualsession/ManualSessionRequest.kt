/*
 * Carries a manual session id, serialized by Gson as manualSessionId.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.manualsession

import com.google.gson.annotations.SerializedName

data class ManualSessionRequest(
    @SerializedName("manualSessionId") val id: Int
)
