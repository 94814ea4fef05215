/*
 * Maps a JSON response with result, errors, user, usage plan, status and manager keys onto Kotlin
 * properties through @SerializedName.
 */
package com.calrenex.sanalmikroskopi.signinupout.domain.model

import com.google.gson.annotations.SerializedName
import com.calrenex.sanalmikroskopi.profile.domain.model.Status

/**
 * Every field is nullable, and status and isManager default to null; all fields but result are
 * var, so callers can change them after parsing.
 */
data class SignInResponse(
    @SerializedName("result")
    val result: String?,

    @SerializedName("errors")
    var errors: String?,

    @SerializedName("user_id")
    var userId: Int?,

    @SerializedName("user_name")
    var userName: String?,

    @SerializedName("usage_plan_id")
    var usagePlanId: Int?,

    @SerializedName("status")
    var status: Status? = null,

    @SerializedName("is_manager")
    var isManager: Boolean? = null
)
