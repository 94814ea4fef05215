/*
 * Wraps the old and new password from its Params into a ChangePasswordRequest and hands it to
 * ProfileRepository.changePassword, returning the repository's DataHolder unchanged.
 */
package com.calrenex.sanalmikroskopi.profile.domain

import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.profile.domain.model.ChangePasswordRequest
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.BaseInteractor

class ChangePasswordInteractor(private val repository: ProfileRepository) :
    BaseInteractor(), Interactor.SingleInteractor<ChangePasswordInteractor.Params, Any> {

    class Params(
        val oldPassword: String,
        val newPassword: String
    ) : Interactor.Params()

    /**
     * Neither password is checked here, so empty or identical values are passed on exactly as
     * given.
     */
    override suspend fun execute(params: Params): DataHolder<Any> {
        return repository.changePassword(ChangePasswordRequest(params.oldPassword, params.newPassword))
    }
}
