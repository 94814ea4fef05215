/*
 * Storage usage from the server: subscribed amount and uploaded file size, both Long.
 */
package com.calrenex.sanalmikroskopi.balance.model

import com.google.gson.annotations.SerializedName

data class ServerStorageUsageResponse(
    @SerializedName("storage_subs_amount") val total: Long,
    @SerializedName("uploaded_file_size") val used: Long
)
