/*
 * Exposes sign-in as a single-call interactor. It forwards the caller's ready-made SignInRequest
 * to the repository and returns its DataHolder, whose result type is nullable.
 */
package com.calrenex.sanalmikroskopi.signinupout.domain

import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.signinupout.domain.model.SignInRequest
import com.calrenex.sanalmikroskopi.signinupout.domain.model.SignInResult
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.BaseInteractor

class ServerSignInInteractor(private val signInUpOutRepository: SignInUpOutRepository) :
    BaseInteractor(), Interactor.SingleInteractor<ServerSignInInteractor.Params, SignInResult?> {

    /**
     * This only delegates, so the outcome, including a null result, is whatever the repository
     * returns.
     */
    override suspend fun execute(params: Params): DataHolder<SignInResult?> =
        signInUpOutRepository.signIn(params.signInRequest)

    class Params(val signInRequest: SignInRequest) : Interactor.Params()
}
