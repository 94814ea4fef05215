/*
 * Declares the data access that both case-detail interactors depend on: reading a case's replies
 * and posting a reply, each as a suspend call returning a DataHolder.
 */
package com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain

import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain.model.CaseReply
import com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain.model.ReplyCaseRequest

interface CaseRepliesRepository {

    suspend fun getCaseReplies(id: Int): DataHolder<List<CaseReply>>

    suspend fun replyCase(replyCaseRequest: ReplyCaseRequest): DataHolder<Any>
}
