/*
 * Gson model holding two Long values read from total_usage and max_size.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model

import com.google.gson.annotations.SerializedName

data class UsageModel(
    @SerializedName("total_usage") val totalUsage: Long,
    @SerializedName("max_size") val maxSize: Long
)
