/*
 * Maps deviceId to the JSON key device_id, and it is the only field.
 */
package com.calrenex.sanalmikroskopi.signinupout.domain.model

import com.google.gson.annotations.SerializedName

data class RemoveMobileTokenRequest(
    @SerializedName("device_id")
    val deviceId: Int
)
