/*
 * Loads experts from the repository and, on success, wraps each listed expert in
 * ExpertGenericModelWrapper. Fail and Loading results pass through with only a cast. Callers build
 * Params around an ExpertsRequest and call execute from a coroutine.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain

import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.BaseInteractor
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.ExpertGenericModelWrapper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.ExpertsRequest

class GetExpertsInteractor(private val repository: ExpertRepository) :
    BaseInteractor(), Interactor.SingleInteractor<GetExpertsInteractor.Params, List<ExpertGenericModelWrapper>> {
    override suspend fun execute(params: Params): DataHolder<List<ExpertGenericModelWrapper>> {
        val repositoryResult = repository.getExperts(params.expertsRequest)
        return when (repositoryResult) {
            is DataHolder.Success -> {
                // The map keeps order and size: three experts give three wrappers in the same
                // order, and an empty list gives an empty Success.
                val data = repositoryResult.data.map {
                    ExpertGenericModelWrapper(it)
                }
                DataHolder.Success(data)
            }
            // Failures and loading states are passed through unchanged
            is DataHolder.Fail, is DataHolder.Loading ->
                repositoryResult as DataHolder<List<ExpertGenericModelWrapper>>
        }
    }

    /**
     * Carries only the request, which goes to the repository unchanged.
     */
    class Params(val expertsRequest: ExpertsRequest) : Interactor.Params()
}
