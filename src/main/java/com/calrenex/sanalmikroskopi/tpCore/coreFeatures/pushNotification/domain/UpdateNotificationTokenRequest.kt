/*
 * Gson request body for a token upload, sent as "token" and "is_ios", where is_ios defaults to
 * false.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.pushNotification.domain

import com.google.gson.annotations.SerializedName

data class UpdateNotificationTokenRequest(
    @SerializedName("token")
    val token: String,
    @SerializedName("is_ios")
    val isIos: Boolean = false
)
