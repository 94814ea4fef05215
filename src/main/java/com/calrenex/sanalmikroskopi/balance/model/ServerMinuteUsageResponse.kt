/*
 * Minute usage from the server: total paid minutes and minutes used.
 */
package com.calrenex.sanalmikroskopi.balance.model

import com.google.gson.annotations.SerializedName

data class ServerMinuteUsageResponse(
    @SerializedName("total_paid_minutes") val total: Int,
    @SerializedName("used_minutes") val used: Int
)
