/*
 * Exposes sign-up as a single-call interactor. execute forwards the SignUpRequest held in Params
 * to the repository and returns its DataHolder, which is typed Any to match the repository's
 * signUp.
 */
package com.calrenex.sanalmikroskopi.signinupout.domain

import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.signinupout.domain.model.SignUpRequest
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.BaseInteractor

class ServerSignUpInteractor(private val signInUpOutRepository: SignInUpOutRepository) :
    BaseInteractor(), Interactor.SingleInteractor<ServerSignUpInteractor.Params, Any> {

    override suspend fun execute(params: Params): DataHolder<Any> =
        signInUpOutRepository.signUp(params.signUpRequest)

    class Params(val signUpRequest: SignUpRequest) : Interactor.Params()
}
