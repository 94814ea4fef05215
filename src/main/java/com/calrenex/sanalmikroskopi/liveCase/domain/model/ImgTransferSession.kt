/*
 * Image-transfer session credentials with an optional publisher and consultation and invitation
 * ids, mapped by Gson. It is Java Serializable, so a non-null publisher must also be serializable.
 */
package com.calrenex.sanalmikroskopi.liveCase.domain.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ImgTransferSession(
    @SerializedName("token")
    val token:String,
    @SerializedName("apiKey")
    val apiKey:String,
    @SerializedName("sessionId")
    val sessionId:String,
    @SerializedName("publisher")
    var publisher:User?=null,
    @SerializedName("consultationId")
    val consultationId:Int=0,
    @SerializedName("invitationId")
    val invitationId:Int=0
): Serializable
