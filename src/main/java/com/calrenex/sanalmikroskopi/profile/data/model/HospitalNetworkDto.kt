/*
 * Nested hospital object of the doctor response; the mapper reads only its name.
 */
package com.calrenex.sanalmikroskopi.profile.data.model

import com.google.gson.annotations.SerializedName

data class HospitalNetworkDto(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("name")
    val name: String?,
)
