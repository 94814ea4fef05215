/*
 * Gson model for a push payload whose message text is read from the "msg" key.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.pushNotification.domain

import com.google.gson.annotations.SerializedName

data class LoggedOutPushDataModel(
    @SerializedName("msg")
    val message: String
)
