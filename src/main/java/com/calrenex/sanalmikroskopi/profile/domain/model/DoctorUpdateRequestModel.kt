/*
 * Body of a doctor profile update for Gson, whose SerializedName keys stay fixed if properties are
 * renamed.
 */
package com.calrenex.sanalmikroskopi.profile.domain.model

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so callers may set only some.
 */
data class DoctorUpdateRequestModel(
    @SerializedName("title") val title: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("surname") val surname: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("telephone") val telephone: String? = null,
    @SerializedName("description") val description: String? = null,
)
