/*
 * Turns a list of BalanceDetailItem values into RecyclerView rows, with one balance_detail_rv_row
 * and three text fields per item. ListAdapter holds the current list. When a new list is
 * submitted, it diffs it through DiffCallback so only changed rows are rebound.
 */
package com.calrenex.sanalmikroskopi.balance

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.balance.model.BalanceDetailItem

class BalanceDetailListAdapter: ListAdapter<BalanceDetailItem,BalanceDetailListAdapter.MyViewHolder>(DiffCallback) {

    inner class MyViewHolder(view: View): RecyclerView.ViewHolder(view){
        internal var amountTV: TextView = view.findViewById(R.id.amountTV)
        internal var balanceTV: TextView = view.findViewById(R.id.balanceTV)
        internal var dateTV: TextView = view.findViewById(R.id.dateTV)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.balance_detail_rv_row,parent,false)
        return MyViewHolder(
            view
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val detail = getItem(position)
        holder.amountTV.text = String.format("%s%s",detail.price,detail.currency)
        // %d needs an integer amount, and type is appended directly after it with no space.
        holder.balanceTV.text = String.format("%d%s",detail.amount,detail.type)
        holder.dateTV.text = detail.purchaseDate
    }

}
