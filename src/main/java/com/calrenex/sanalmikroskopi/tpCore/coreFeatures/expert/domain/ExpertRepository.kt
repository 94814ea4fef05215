/*
 * The contract GetExpertsInteractor calls to load experts for a given request.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain

import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.ExpertsRequest
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.MinimalExpertForListing

interface ExpertRepository {
    /**
     * Suspends, so it must be called from a coroutine or another suspend function.
     */
    suspend fun getExperts(expertsRequest: ExpertsRequest): DataHolder<List<MinimalExpertForListing>>
}
