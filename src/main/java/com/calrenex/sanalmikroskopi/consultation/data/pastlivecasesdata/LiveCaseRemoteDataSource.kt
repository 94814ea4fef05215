/*
 * Fetches one live consultation by its integer id from LiveCaseApiService and passes the suspend
 * call through TPApiCallAdapter, so callers get a DataHolder rather than a raw service response.
 */
package com.calrenex.sanalmikroskopi.consultation.data.pastlivecasesdata

import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.consultation.domain.pastlivecasesdomain.model.LiveConsultation
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource
import com.calrenex.sanalmikroskopi.tpCore.coreData.apiAdapter.TPApiCallAdapter

class LiveCaseRemoteDataSource(
    val liveCaseApiService: LiveCaseApiService
) : DataSource.RemoteDataSource.RequestDataSource<Int, LiveConsultation> {

    override suspend fun getResult(request: Int): DataHolder<LiveConsultation> {
        // A new adapter is built for each request. The request id is passed to the service
        // unchanged.
        return TPApiCallAdapter().adapt {
            liveCaseApiService.getCaseById(request)
        }
    }
}
