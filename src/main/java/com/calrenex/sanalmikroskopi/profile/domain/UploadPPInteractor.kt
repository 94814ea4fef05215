/*
 * Builds an ImageUploadRequest from a user id and an image File, passes it to
 * ProfileRepository.uploadPP, and returns the resulting DataHolder as is.
 */
package com.calrenex.sanalmikroskopi.profile.domain

import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.profile.domain.model.ImageUploadRequest
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.BaseInteractor
import java.io.File

class UploadPPInteractor(private val profileRepository: ProfileRepository) : BaseInteractor(),
    Interactor.SingleInteractor<UploadPPInteractor.Params, Any> {

    /**
     * The File is not checked for existence or readability here and reaches the repository just as
     * the caller supplied it.
     */
    class Params(val userId: Int, val imageFile: File) : Interactor.Params()

    override suspend fun execute(params: Params): DataHolder<Any> {
        return profileRepository.uploadPP(
            ImageUploadRequest(
                params.userId,
                params.imageFile
            )
        )
    }
}
