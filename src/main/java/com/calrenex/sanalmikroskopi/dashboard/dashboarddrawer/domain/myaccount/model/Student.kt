/*
 * Gson model of one student record: id, name, surname and email map to JSON keys of the same
 * names, and status is parsed into the Status type.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model

import com.google.gson.annotations.SerializedName
import com.calrenex.sanalmikroskopi.profile.domain.model.Status

data class Student(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("surname") val surname: String,
    @SerializedName("email") val email: String,
    @SerializedName("status") val status: Status
)
