/*
 * Gson-mapped body pairing a user id with a session id.
 */
package com.calrenex.sanalmikroskopi.liveCase.domain.model

import com.google.gson.annotations.SerializedName

data class ImgTransferAddParticipantModel(@SerializedName("user_id")val userId:Int,@SerializedName("session_id")val sessionId:String){

}
