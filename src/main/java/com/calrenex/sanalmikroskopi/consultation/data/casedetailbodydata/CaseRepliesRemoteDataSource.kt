/*
 * Fetches the replies for one case id through the API service and returns them as a DataHolder of
 * network DTOs, not yet mapped.
 */
package com.calrenex.sanalmikroskopi.consultation.data.casedetailbodydata

import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.consultation.data.casedetailbodydata.model.CaseReplyNetworkDto
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource
import com.calrenex.sanalmikroskopi.tpCore.coreData.apiAdapter.TPApiCallAdapter

class CaseRepliesRemoteDataSource(
    private val caseBodyApiService: CaseBodyApiService
) : DataSource, DataSource.RemoteDataSource.RequestDataSource<Int, List<CaseReplyNetworkDto>> {

    override suspend fun getResult(
        request: Int
    ): DataHolder<List<CaseReplyNetworkDto>> {
        // A new adapter for each call turns the raw Retrofit response into the DataHolder result.
        return TPApiCallAdapter().adapt {
            caseBodyApiService.getCaseRepliesByCaseIdId(request)
        }
    }
}
