/*
 * Implements ProfileRepository by handing each profile operation to its own injected remote data
 * source: photo upload, photo deletion, profile lookup, profile update and password change. Only
 * getProfileInfo transforms anything, converting the network DTO into the domain DoctorInfo. Every
 * other method returns the data source's DataHolder unchanged. The concrete sources are chosen
 * where this class is constructed, since only their interface types appear here.
 */
package com.calrenex.sanalmikroskopi.profile.data

import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.profile.data.model.DoctorInfoNetworkDto
import com.calrenex.sanalmikroskopi.profile.data.model.mapToDoctorInfo
import com.calrenex.sanalmikroskopi.profile.domain.ProfileRepository
import com.calrenex.sanalmikroskopi.profile.domain.model.ChangePasswordRequest
import com.calrenex.sanalmikroskopi.profile.domain.model.DoctorInfo
import com.calrenex.sanalmikroskopi.profile.domain.model.DoctorUpdateRequestModel
import com.calrenex.sanalmikroskopi.profile.domain.model.ImageUploadRequest
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource

class ProfileRepositoryImpl(
    private val uploadPPDataSource: DataSource.RemoteDataSource.RequestDataSource<ImageUploadRequest, Any>,
    private val profileInfoDataSource: DataSource.RemoteDataSource.RequestDataSource<Int, DoctorInfoNetworkDto>,
    private val deletePPDataSource: DataSource.RemoteDataSource.FetchDataSource<Any>,
    private val updateProfileDataSource: DataSource.RemoteDataSource.RequestDataSource<DoctorUpdateRequestModel, Any>,
    private val changePasswordDataSource: DataSource.RemoteDataSource.RequestDataSource<ChangePasswordRequest, Any>
) : ProfileRepository {

    override suspend fun uploadPP(request: ImageUploadRequest): DataHolder<Any> {
        return uploadPPDataSource.getResult(request)
    }

    override suspend fun deletePP(): DataHolder<Any> {
        // Deletion takes no input, so it uses a FetchDataSource whose fetch() has no argument,
        // unlike the request-based sources.
        return deletePPDataSource.fetch()
    }

    override suspend fun getProfileInfo(userId: Int): DataHolder<DoctorInfo> {
        val response = profileInfoDataSource.getResult(userId)
        // A when expression with is-checks and no else compiles only if it covers every subtype of
        // a sealed type, so adding a DataHolder state forces this mapping to change; only Success
        // is rebuilt with the mapped DoctorInfo, while Fail and Loading are returned as the same
        // objects.
        return when (response) {
            is DataHolder.Success -> DataHolder.Success(response.data.mapToDoctorInfo())
            is DataHolder.Fail -> response
            is DataHolder.Loading -> response
        }
    }

    override suspend fun updateProfile(doctorUpdateRequestModel: DoctorUpdateRequestModel): DataHolder<Any> {
        return updateProfileDataSource.getResult(doctorUpdateRequestModel)
    }

    override suspend fun changePassword(changePasswordRequest: ChangePasswordRequest): DataHolder<Any> {
        return changePasswordDataSource.getResult(changePasswordRequest)
    }
}
