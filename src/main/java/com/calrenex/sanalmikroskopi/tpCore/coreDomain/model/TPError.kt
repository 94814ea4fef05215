/*
 * Wraps an optional exception as a BaseError, plus a nullable logged-out flag defaulting to false.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreDomain.model

import com.sylerex.dataholder.BaseError

class TPError(
    val isLoggedOut: Boolean? = false,
    var exc: Exception? = null
) : BaseError(exc)
