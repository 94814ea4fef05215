/*
 * Callback that receives the adapter position of a tapped row.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.send

interface RowClickListener {
    fun onClick(position: Int)
}
