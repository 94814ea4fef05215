/*
 * Holds one balance history entry, read through Gson: type, amount, payment date, price and
 * currency.
 */
package com.calrenex.sanalmikroskopi.balance.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BalanceDetailItem(
    @Expose var type: String,
    val amount: Long,
    @SerializedName("payment_date") var purchaseDate: String,
    val price: Double = 0.0,
    val currency: String = "TL"
)
