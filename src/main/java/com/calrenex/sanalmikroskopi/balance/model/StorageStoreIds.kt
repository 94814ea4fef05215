/*
 * Storage plan product ids, plus the current plan id, which is null when absent.
 */
package com.calrenex.sanalmikroskopi.balance.model

import com.google.gson.annotations.SerializedName

data class StorageStoreIds(
    @SerializedName("store_ids") val ids: List<String> = ArrayList(),
    @SerializedName("current_store_plan_id") val currentSubscriptionId: String? = null
)
