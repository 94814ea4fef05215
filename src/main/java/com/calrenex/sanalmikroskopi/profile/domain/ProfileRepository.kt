/*
 * Declares the suspend operations the profile interactors call, each returning a DataHolder.
 * Operations with no typed payload use DataHolder<Any>.
 */
package com.calrenex.sanalmikroskopi.profile.domain

import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.profile.domain.model.ChangePasswordRequest
import com.calrenex.sanalmikroskopi.profile.domain.model.DoctorInfo
import com.calrenex.sanalmikroskopi.profile.domain.model.DoctorUpdateRequestModel
import com.calrenex.sanalmikroskopi.profile.domain.model.ImageUploadRequest

interface ProfileRepository {
    suspend fun uploadPP(request: ImageUploadRequest): DataHolder<Any>
    suspend fun getProfileInfo(userId: Int): DataHolder<DoctorInfo>
    /**
     * deletePP and changePassword take no user id, unlike uploadPP and getProfileInfo, so the
     * implementation decides which user they act on.
     */
    suspend fun deletePP(): DataHolder<Any>
    suspend fun updateProfile(doctorUpdateRequestModel: DoctorUpdateRequestModel): DataHolder<Any>
    suspend fun changePassword(changePasswordRequest: ChangePasswordRequest): DataHolder<Any>
}
