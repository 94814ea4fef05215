/*
 * Gson-mapped request body carrying a list of ids under the "ids" key.
 */
package com.calrenex.sanalmikroskopi.liveCase.domain.model

import com.google.gson.annotations.SerializedName

data class ImgTransferRequest(@SerializedName("ids")val ids:List<Int>)
