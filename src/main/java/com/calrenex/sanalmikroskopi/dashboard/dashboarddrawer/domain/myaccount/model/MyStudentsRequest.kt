/*
 * Gson request holding a single id, serialized under the key id.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model

import com.google.gson.annotations.SerializedName

data class MyStudentsRequest(
    @SerializedName("id") val id: Int
)
