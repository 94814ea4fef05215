package com.sylerex.dataholder

/**
 * Wraps the exception that caused a failure; apps subclass it for their own error details.
 */
open class BaseError(val exception: Exception? = null)
