/*
 * Holds one expert row as Gson reads it from the snake_case keys named in SerializedName. All
 * fields are mutable with defaults, so absent keys leave nulls or an id of zero.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model

import com.google.gson.annotations.SerializedName
import com.calrenex.sanalmikroskopi.profile.domain.model.Status

open class MinimalExpertForListing(
    @SerializedName("hospital_name") var hospital_name: String? = null,
    @SerializedName("id") var id: Int = 0,
    @SerializedName("name") var name: String? = null,
    @SerializedName("expert_areas") var expert_areas: Array<String>? = null,
    @SerializedName("status") var status: Status? = null,
    @SerializedName("usage_plan_id") var usagePlanId: Int? = null,
    @SerializedName("is_manager") var isManager: Boolean? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("has_mobile") var hasMobile: Boolean? = null,
    @SerializedName("web_available") var webAvailable: Boolean? = null
) {
    /**
     * Uses joinToString's default ", " separator, so ["a", "b"] gives 'a', 'b'. Both a null array
     * and an empty array give an empty string.
     */
    val expertAreasCS: String
        get() = expert_areas?.joinToString(transform = { "'$it'" }) ?: ""
}
