/*
 * Fetches a DoctorInfo for a user id by delegating to ProfileRepository.getProfileInfo and returns
 * the repository's DataHolder without changing it.
 */
package com.calrenex.sanalmikroskopi.profile.domain

import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.profile.domain.model.DoctorInfo
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.BaseInteractor

class GetProfileInfoInteractor(private val repository: ProfileRepository) : BaseInteractor(),
    Interactor.SingleInteractor<GetProfileInfoInteractor.Params, DoctorInfo> {

    /**
     * userId is not range-checked, so zero or negative ids reach the repository as given.
     */
    class Params(val userId: Int) : Interactor.Params()

    override suspend fun execute(params: Params): DataHolder<DoctorInfo> {
        return repository.getProfileInfo(params.userId)
    }
}
