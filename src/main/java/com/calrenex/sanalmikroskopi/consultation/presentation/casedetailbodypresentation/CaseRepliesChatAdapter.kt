/*
 * Shows a case's replies as a chat list. Each reply uses one of two row layouts, depending on
 * whether the current user sent it. The ListAdapter diffs each submitted list with
 * diffUtilCallback and picks a row type per item in getItemViewType. onCreateViewHolder inflates
 * the matching data-binding row, and onBindViewHolder sets the reply as that row's model. After
 * every list commit, listChangedCallback receives the previous and new lists.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.casedetailbodypresentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain.model.CaseReplyShowItem
import com.calrenex.sanalmikroskopi.databinding.CaseBodyReplyRowBinding
import com.calrenex.sanalmikroskopi.databinding.CaseBodySelfReplyRowBinding

class CaseRepliesChatAdapter :
    ListAdapter<CaseReplyShowItem, RecyclerView.ViewHolder>(diffUtilCallback) {
    companion object {
        /**
         * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
         * onBindViewHolder.
         */
        const val SELF_REPLY_TYPE = 1
        const val REPLY_TYPE = 2

        // Replies are the same item when their ids match.
        val diffUtilCallback = object : DiffUtil.ItemCallback<CaseReplyShowItem>() {
            override fun areItemsTheSame(oldItem: CaseReplyShowItem, newItem: CaseReplyShowItem) = oldItem.id == newItem.id
            // Only message and senderNameTitle are compared. A change limited to other fields,
            // such as isCurrentUserReply, is not rebound for an item whose id is unchanged.
            override fun areContentsTheSame(oldItem: CaseReplyShowItem, newItem: CaseReplyShowItem) =
                oldItem.message == newItem.message && oldItem.senderNameTitle == newItem.senderNameTitle
        }
    }

    /**
     * Defaults to a no-op, so the adapter works when no listener is assigned.
     */
    var listChangedCallback: (previousList: List<CaseReplyShowItem>, currentList: List<CaseReplyShowItem>) -> Unit =
            { _, _ -> }


    /**
     * ListAdapter calls this once a submitted list is committed, so the callback sees both the old
     * and new lists.
     */
    override fun onCurrentListChanged(previousList: MutableList<CaseReplyShowItem>, currentList: MutableList<CaseReplyShowItem>) {
        super.onCurrentListChanged(previousList, currentList)
        listChangedCallback(previousList, currentList)
    }


    override fun getItemViewType(position: Int): Int {
        // A true isCurrentUserReply gives the self-reply row; every other item gets the plain
        // reply row.
        return if (getItem(position).isCurrentUserReply) SELF_REPLY_TYPE
        else REPLY_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The safe casts mean a holder of an unexpected class is left unbound rather than
        // crashing.
        if (holder.itemViewType == SELF_REPLY_TYPE) {
            (holder as? SelfReplyViewHolder)?.binding?.model = getItem(position)
        } else {
            (holder as? ReplyViewHolder)?.binding?.model = getItem(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            SELF_REPLY_TYPE -> SelfReplyViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), R.layout.case_body_self_reply_row, parent, false
                )
            )
            else -> ReplyViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), R.layout.case_body_reply_row, parent, false
                )
            )
        }
    }


    inner class SelfReplyViewHolder(val binding: CaseBodySelfReplyRowBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class ReplyViewHolder(val binding: CaseBodyReplyRowBinding) :
        RecyclerView.ViewHolder(binding.root)
}
