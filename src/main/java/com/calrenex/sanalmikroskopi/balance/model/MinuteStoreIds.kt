/*
 * Lists store product ids for minutes, read from key store_id.
 */
package com.calrenex.sanalmikroskopi.balance.model

import com.google.gson.annotations.SerializedName

data class MinuteStoreIds(
    @SerializedName("store_id") val ids: List<String> = ArrayList()
)
