/*
 * Implements the domain ExpertRepository by handing each getExperts call straight to a
 * request-based remote data source.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.data

import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.ExpertRepository
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.ExpertsRequest
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.MinimalExpertForListing

/**
 * Typed against the DataSource interface rather than ExpertDataSource, so any source with matching
 * request and result types can be injected.
 */
class ExpertRepositoryImpl(
    private val expertDataSource: DataSource.RemoteDataSource.RequestDataSource<ExpertsRequest, List<MinimalExpertForListing>>
) : ExpertRepository {
    /**
     * The DataHolder is returned as-is, whether it holds a success or a failure.
     */
    override suspend fun getExperts(expertsRequest: ExpertsRequest): DataHolder<List<MinimalExpertForListing>> {
        return expertDataSource.getResult(expertsRequest)
    }
}
