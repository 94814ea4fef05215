/*
 * Carries the sign-up form values as nullable strings, and renames only refCode, to ref_code, for
 * Gson.
 */
package com.calrenex.sanalmikroskopi.signinupout.domain.model

import com.google.gson.annotations.SerializedName

/**
 * refCode defaults to null, so callers may leave it out; the other fields use their Kotlin names
 * as JSON keys.
 */
data class SignUpRequest(
    val name: String?,
    val surname: String?,
    val title: String?,
    val institution: String?,
    val email: String?,
    val expertAreas: String?,
    val phone: String?,
    val password: String?,
    val password2: String?,
    @SerializedName("ref_code")
    val refCode: String? = null
)
