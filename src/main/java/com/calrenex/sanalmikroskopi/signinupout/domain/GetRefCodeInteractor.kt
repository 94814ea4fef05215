/*
 * Wraps the repository's reference-code lookup as a single-call interactor. It puts the caller's
 * token into a RefCodeRequest and returns the repository's DataHolder unchanged.
 */
package com.calrenex.sanalmikroskopi.signinupout.domain

import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.signinupout.domain.model.RefCodeRequest
import com.calrenex.sanalmikroskopi.signinupout.domain.model.RefCodeResponse
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.BaseInteractor

class GetRefCodeInteractor(private val repository: SignInUpOutRepository) :
    BaseInteractor(), Interactor.SingleInteractor<GetRefCodeInteractor.Params, RefCodeResponse?> {
    override suspend fun execute(params: Params): DataHolder<RefCodeResponse?> {
        // The token is not checked here, so an empty token goes straight to the repository.
        return repository.getRefCode(RefCodeRequest(params.token))
    }

    class Params(val token: String) : Interactor.Params()
}
