/*
 * Request body that sends only the platform, android by default.
 */
package com.calrenex.sanalmikroskopi.balance.model

import com.google.gson.annotations.SerializedName

data class StorageUsageRequest(
    @SerializedName("platform") val platform: String = "android"
)
