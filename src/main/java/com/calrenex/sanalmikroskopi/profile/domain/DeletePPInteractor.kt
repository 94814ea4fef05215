/*
 * Forwards one call with no parameters to ProfileRepository.deletePP and returns its DataHolder as
 * is, which is why it implements SingleRetrieveInteractor rather than SingleInteractor.
 */
package com.calrenex.sanalmikroskopi.profile.domain

import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.BaseInteractor

class DeletePPInteractor(private val repository: ProfileRepository) : BaseInteractor(),
    Interactor.SingleRetrieveInteractor<Any> {

    override suspend fun execute(): DataHolder<Any> {
        return repository.deletePP()
    }

}
