/*
 * Gson response whose users property is read from the already_exist_list key.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model

import com.google.gson.annotations.SerializedName

data class InviteUserResponse(
    @SerializedName("already_exist_list") val users: List<String>
)
