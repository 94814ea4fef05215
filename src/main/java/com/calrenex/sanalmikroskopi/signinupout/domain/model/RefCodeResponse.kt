/*
 * Maps the JSON keys ref_code, email, name and surname onto Kotlin properties through Gson's
 * @SerializedName.
 */
package com.calrenex.sanalmikroskopi.signinupout.domain.model

import com.google.gson.annotations.SerializedName

/**
 * Only refCode is declared non-nullable; the other three may be null.
 */
data class RefCodeResponse(
    @SerializedName("ref_code")
    val refCode: String,

    @SerializedName("email")
    val email: String?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("surname")
    val surname: String?
)
