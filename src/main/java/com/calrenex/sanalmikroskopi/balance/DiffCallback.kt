package com.calrenex.sanalmikroskopi.balance

import androidx.recyclerview.widget.DiffUtil
import com.calrenex.sanalmikroskopi.balance.model.BalanceDetailItem

/**
 * Purchase rows carry no id, so a row is the same row only when all its fields are equal.
 */
object DiffCallback : DiffUtil.ItemCallback<BalanceDetailItem>() {
    override fun areItemsTheSame(oldItem: BalanceDetailItem, newItem: BalanceDetailItem) = oldItem == newItem

    override fun areContentsTheSame(oldItem: BalanceDetailItem, newItem: BalanceDetailItem) = oldItem == newItem
}
