/*
 * Models a server reply deserialized by Gson, whose string code classifies the outcome; the helper
 * checks compare that code to fixed values.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreDomain.model

import com.sylerex.cabdata.model.BaseApiResponse
import com.google.gson.annotations.SerializedName

class TPServerResponse<T>(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: T,
    @SerializedName("message")
    val msg: String?,
    @SerializedName("msg")
    val msg2: String?,
) : BaseApiResponse<T> {

    fun isOk() = code == "ok"

    /**
     * Any code other than exactly "ok" counts as not ok, including "warning" and "info".
     */
    fun isNotOk() = !isOk()

    fun isWarning() = code == "warning"

    fun isInfo() = code == "info"
}
