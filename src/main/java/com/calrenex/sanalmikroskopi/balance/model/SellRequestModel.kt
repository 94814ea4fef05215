/*
 * Request body that reports a purchase: plan id, store token, price, currency and platform.
 */
package com.calrenex.sanalmikroskopi.balance.model

import com.google.gson.annotations.SerializedName

data class SellRequestModel(
    @SerializedName("plan_id") val planId: String,
    @SerializedName("transaction_id") val token: String,
    @SerializedName("price") val price: Long,
    @SerializedName("currency") val currency: String,
    @SerializedName("platform") val platform: String = "android",
)
