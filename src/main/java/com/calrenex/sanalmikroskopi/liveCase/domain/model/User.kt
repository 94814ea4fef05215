package com.calrenex.sanalmikroskopi.liveCase.domain.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The publisher of an invitation. Serializable, because ImgTransferSession holds it.
 */
data class User(@SerializedName("userName") val userName: String, @SerializedName("id") val id: Int) : Serializable
