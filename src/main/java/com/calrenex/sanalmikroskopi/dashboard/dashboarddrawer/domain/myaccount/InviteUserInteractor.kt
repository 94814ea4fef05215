/*
 * Sends a user invitation. The caller wraps an InviteUserRequest in Params, and execute hands it
 * to MyAccountRepository.inviteUser, returning the repository's DataHolder as it is.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount

import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.InviteUserRequest
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.InviteUserResponse
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.BaseInteractor

class InviteUserInteractor(private val repository: MyAccountRepository) : BaseInteractor(),
    Interactor.SingleInteractor<InviteUserInteractor.Params, InviteUserResponse> {

    /**
     * Params subclasses Interactor.Params so the request fits the generic SingleInteractor
     * contract.
     */
    class Params(val inviteUserRequest: InviteUserRequest) : Interactor.Params()

    override suspend fun execute(params: Params): DataHolder<InviteUserResponse> {
        return repository.inviteUser(params!!.inviteUserRequest)
    }
}
