/*
 * Gson-mapped session reply holding the API key, session id, token and remaining duration in
 * milliseconds, which defaults to 0 when built in Kotlin.
 */
package com.calrenex.sanalmikroskopi.liveCase.domain.model

import com.google.gson.annotations.SerializedName

class DummySessionRequestResponse(@SerializedName("apiKey")var apiKey:String,@SerializedName("sessionId")var sessionId:String,@SerializedName("token")var token:String, @SerializedName("remaining_duration")var remainingRTCDurationInMsecs: Long=0) {
}
