/*
 * Fetches an expert listing for an ExpertsRequest by picking one of two ExpertService endpoints
 * from the request's expertEndpoint. The call goes through ApiCallAdapter.adapt, which turns the
 * service's Response of TPServerResponse into the DataHolder of a list that callers receive.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.data

import com.sylerex.cabdata.ApiCallAdapter
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.ExpertsRequest
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.ExpertsRequest.ExpertEndpoint
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.MinimalExpertForListing

class ExpertDataSource(
    private val expertService: ExpertService,
    private val callAdapter: ApiCallAdapter
) : DataSource.RemoteDataSource.RequestDataSource<ExpertsRequest, List<MinimalExpertForListing>> {

    /**
     * The when is an expression with no else branch, so every ExpertEndpoint value needs a branch
     * here, and a new value stops compilation until one is added.
     */
    override suspend fun getResult(request: ExpertsRequest): DataHolder<List<MinimalExpertForListing>> = when (request.expertEndpoint) {
        // Both branches pass query, pageSize and pageNumber through unchanged.
        ExpertEndpoint.DOCTORS_AVAILABILITY -> callAdapter.adapt {
            expertService.getExperts(request.query, request.pageSize, request.pageNumber)
        }
        ExpertEndpoint.EXPERT_LIST -> callAdapter.adapt {
            expertService.getExpertsDoctorList(request.query, request.pageSize, request.pageNumber)
        }
    }
}
