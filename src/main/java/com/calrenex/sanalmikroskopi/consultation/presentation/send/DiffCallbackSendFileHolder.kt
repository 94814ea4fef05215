/*
 * Tells the list differ how to compare TelepathFile rows: identity is reference equality, and
 * contents count as equal when both files have the same path. No other field is compared, so other
 * changes do not cause a rebind.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.send

import androidx.recyclerview.widget.DiffUtil
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile

object DiffCallbackSendFileHolder : DiffUtil.ItemCallback<TelepathFile>() {

    override fun areItemsTheSame(oldItem: TelepathFile, newItem: TelepathFile): Boolean {
        return oldItem === newItem
    }

    override fun areContentsTheSame(oldItem: TelepathFile, newItem: TelepathFile): Boolean {
        return oldItem.file.path == newItem.file.path
    }

}
