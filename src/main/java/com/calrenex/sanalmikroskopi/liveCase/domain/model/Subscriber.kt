/*
 * Gson-mapped subscriber identity made of a numeric id and a user name.
 */
package com.calrenex.sanalmikroskopi.liveCase.domain.model

import com.google.gson.annotations.SerializedName

data class Subscriber(@SerializedName("id")val id:Int,@SerializedName("userName")val userName:String) {
}
