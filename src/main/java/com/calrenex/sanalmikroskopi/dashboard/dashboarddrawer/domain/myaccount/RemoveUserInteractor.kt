/*
 * Removes a user by id through the account repository and returns the repository's DataHolder as
 * is, so the caller handles success, failure and loading.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount

import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.BaseInteractor

class RemoveUserInteractor(
    private val repository: MyAccountRepository
) : BaseInteractor(), Interactor.SingleInteractor<RemoveUserInteractor.Params, Any> {

    class Params(val userId: Int) : Interactor.Params()

    override suspend fun execute(params: RemoveUserInteractor.Params): DataHolder<Any> {
        return repository.removeUser(params.userId)
    }
}
