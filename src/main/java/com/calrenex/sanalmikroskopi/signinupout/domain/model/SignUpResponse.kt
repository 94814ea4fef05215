/*
 * Maps the JSON keys code, user_email, user_fullname and user_id onto four read-only properties,
 * all of them nullable.
 */
package com.calrenex.sanalmikroskopi.signinupout.domain.model

import com.google.gson.annotations.SerializedName

data class SignUpResponse(
    @SerializedName("code")
    val code: String?,

    @SerializedName("user_email")
    val userEmail: String?,

    @SerializedName("user_fullname")
    val userFullname: String?,

    @SerializedName("user_id")
    val userId: Int?
)
