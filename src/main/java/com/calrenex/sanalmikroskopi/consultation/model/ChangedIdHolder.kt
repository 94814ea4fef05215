/*
 * Wraps an optional pair of Int values in a data class.
 */
package com.calrenex.sanalmikroskopi.consultation.model

data class ChangedIdHolder(val pair: Pair<Int, Int>?)
