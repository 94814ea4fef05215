/*
 * Closes a manual session by passing the call to the repository.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.manualsession

import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.BaseInteractor

class CloseSessionInteractor(private val repository: ManualSessionRepository) :
    BaseInteractor(), Interactor.SingleRetrieveInteractor<Any> {

    /**
     * Adds no logic, so any failure is whatever the repository puts in its DataHolder.
     */
    override suspend fun execute(): DataHolder<Any> =
        repository.closeSession()

}
