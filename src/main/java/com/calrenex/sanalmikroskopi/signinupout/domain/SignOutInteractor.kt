/*
 * Exposes sign-out as a single-call interactor. It passes a RemoveMobileTokenRequest to the
 * repository's signOut and returns its DataHolder unchanged.
 */
package com.calrenex.sanalmikroskopi.signinupout.domain

import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.signinupout.domain.model.RemoveMobileTokenRequest
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.BaseInteractor

class SignOutInteractor(private val repository: SignInUpOutRepository) :
    BaseInteractor(), Interactor.SingleInteractor<SignOutInteractor.Params, Any> {
    override suspend fun execute(params: Params): DataHolder<Any> {
        return repository.signOut(params.removeMobileTokenRequest)
    }

    /**
     * Callers build the RemoveMobileTokenRequest themselves, and this class adds nothing to it.
     */
    class Params(val removeMobileTokenRequest: RemoveMobileTokenRequest) : Interactor.Params()
}
