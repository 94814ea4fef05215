/*
 * Implements the replies repository over two remote data sources: fetching maps network DTOs to
 * domain CaseReply objects, while posting a reply passes the data source's result through
 * unchanged.
 */
package com.calrenex.sanalmikroskopi.consultation.data.casedetailbodydata

import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.consultation.data.casedetailbodydata.model.CaseReplyNetworkDto
import com.calrenex.sanalmikroskopi.consultation.data.casedetailbodydata.model.mapToCaseReply
import com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain.CaseRepliesRepository
import com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain.model.CaseReply
import com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain.model.ReplyCaseRequest
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource

class CaseRepliesRepositoryImpl(
    private val caseRepliesRemoteDataSource: DataSource.RemoteDataSource.RequestDataSource<Int, List<CaseReplyNetworkDto>>,
    private val replyCaseRemoteDataSource: DataSource.RemoteDataSource.RequestDataSource<ReplyCaseRequest, Any>
) : CaseRepliesRepository {

    override suspend fun getCaseReplies(id: Int): DataHolder<List<CaseReply>> {
        // Only Success is mapped, element by element, so an empty list stays an empty Success,
        // while Fail and Loading are returned as they are. The when has no else branch, so a new
        // DataHolder subtype would stop this from compiling.
        return when (val response = caseRepliesRemoteDataSource.getResult(id)) {
            is DataHolder.Success -> DataHolder.Success(response.data.map { it.mapToCaseReply() })
            is DataHolder.Fail -> response
            is DataHolder.Loading -> response
        }
    }

    override suspend fun replyCase(replyCaseRequest: ReplyCaseRequest): DataHolder<Any> {
        return replyCaseRemoteDataSource.getResult(replyCaseRequest)
    }
}
