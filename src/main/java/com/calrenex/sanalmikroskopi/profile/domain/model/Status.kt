/*
 * Account states for a doctor, which Gson reads and writes by their lowercase SerializedName
 * strings, not the constant names.
 */
package com.calrenex.sanalmikroskopi.profile.domain.model

import com.google.gson.annotations.SerializedName

enum class Status(private val id: String) {
    @SerializedName("active")
    ACTIVE("active"),

    @SerializedName("pending")
    PENDING("pending"),

    @SerializedName("deny")
    DENY("deny"),

    @SerializedName("waiting_for_approve")
    WAITING_FOR_APPROVE("waiting_for_approve"),

    @SerializedName("waiting_for_buy")
    WAITING_FOR_BUY("waiting_for_buy"),

    @SerializedName("deleted")
    DELETED("deleted");

    /**
     * Gives the same string as the annotation, e.g. WAITING_FOR_APPROVE returns
     * "waiting_for_approve".
     */
    fun getId(): String {
        return id
    }
}
