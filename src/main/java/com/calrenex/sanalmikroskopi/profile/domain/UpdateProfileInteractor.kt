/*
 * Forwards a DoctorUpdateRequestModel built by the caller to ProfileRepository.updateProfile and
 * returns the DataHolder it gets back untouched.
 */
package com.calrenex.sanalmikroskopi.profile.domain

import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.profile.domain.model.DoctorUpdateRequestModel
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.BaseInteractor

class UpdateProfileInteractor(private val repository: ProfileRepository) : BaseInteractor(),
    Interactor.SingleInteractor<UpdateProfileInteractor.Params, Any> {

    /**
     * Params carries the finished request model, so this interactor has no mapping step, unlike
     * ChangePassword and UploadPP.
     */
    class Params(val doctorUpdateRequestModel: DoctorUpdateRequestModel) : Interactor.Params()

    override suspend fun execute(params: Params): DataHolder<Any> {
        return repository.updateProfile(params.doctorUpdateRequestModel)
    }
}
