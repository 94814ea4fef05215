/*
 * Gson body carrying email addresses under email_list and a type string under type.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model

import com.google.gson.annotations.SerializedName

data class InviteUserRequest(
    @SerializedName("email_list") val emailList: List<String>,
    @SerializedName("type") val type: String
)
