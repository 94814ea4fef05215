/*
 * Holds a student record as Gson reads it from JSON, each field bound to its annotated key.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.data.myaccount.model

import com.google.gson.annotations.SerializedName

data class StudentBEDTO(
    @SerializedName("id")
    val id: Int,

    @SerializedName("name")
    val name: String,

    @SerializedName("surname")
    val surname: String,

    @SerializedName("email")
    val email: String,

    @SerializedName("status")
    val status: String
)
