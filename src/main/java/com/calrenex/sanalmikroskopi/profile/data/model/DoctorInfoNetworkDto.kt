/*
 * Gson target for a doctor profile response. It maps snake_case JSON keys onto nullable fields and
 * holds the hospital as its own nested object. The mapper extension turns it into the domain
 * DoctorInfo.
 */
package com.calrenex.sanalmikroskopi.profile.data.model

import com.google.gson.annotations.SerializedName

data class DoctorInfoNetworkDto(
    @SerializedName("description")
    val description: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("expert_areas")
    val expertAreas: List<String>?,
    @SerializedName("hospital")
    val hospitalNetworkDto: HospitalNetworkDto?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("telephone")
    val telephone: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("usage_plan_id")
    val usagePlanId: Int?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("is_manager")
    val isManager: Boolean?,
    @SerializedName("status_translatable")
    val statusUserText: String = "",
) {
    /**
     * Gson calls this no-argument constructor, so an absent status_translatable keeps its
     * empty-string default instead of becoming null.
     */
    private constructor() : this(null, null, null, null, null, null, null, null, null, null, null)
}
