/*
 * Fulfils the domain live-case repository contract by handing each lookup straight to an injected
 * request data source. It adds no caching, mapping or error handling of its own.
 */
package com.calrenex.sanalmikroskopi.consultation.data.pastlivecasesdata

import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.consultation.domain.pastlivecasesdomain.LiveCaseRepository
import com.calrenex.sanalmikroskopi.consultation.domain.pastlivecasesdomain.model.LiveConsultation
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource

/**
 * Implementation of [LiveCaseRepository]
 * It uses a remote request data source
 * for fetching live cases
 **/
class LiveCaseRepositoryImpl(
    private val liveCaseRemoteDataSource: DataSource.RemoteDataSource.RequestDataSource<Int, LiveConsultation>
) :
    LiveCaseRepository {
    /**
     * The id becomes the data source request unchanged. Its DataHolder comes back as is, whether
     * it is success, failure or loading.
     */
    override suspend fun getLiveCase(id: Int): DataHolder<LiveConsultation> = liveCaseRemoteDataSource.getResult(id)
}
