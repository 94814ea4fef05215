/*
 * Gson-mapped request body carrying the publisher, invitation and device ids used to answer a
 * call.
 */
package com.calrenex.sanalmikroskopi.liveCase.domain.model

import com.google.gson.annotations.SerializedName

data class AnswerCallRequestModel(@SerializedName("publisherId")val publisherId:Int, @SerializedName("invitationId")val invitationId:Int, @SerializedName("deviceId")val deviceId:Int)
