/*
 * Registers with Koin the profile data layer: a Retrofit ProfileService, five remote data sources
 * each keyed by a qualifier named after its own class, and a ProfileRepositoryImpl that looks each
 * source up by that qualifier. Every entry is a factory, so each lookup builds a new object.
 */
package com.calrenex.sanalmikroskopi.profile.data

import com.calrenex.sanalmikroskopi.profile.domain.ProfileRepository
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import org.koin.core.qualifier.qualifier
import org.koin.dsl.bind
import org.koin.dsl.module

val profileDataModule = module {
    // The data sources below receive this service through an unqualified get() matched by type.
    factory { RetrofitTelepathClient.createApi(ProfileService::class.java) }

    // Several sources are also bound as RequestDataSource, so the repository asks for each one by
    // this qualifier rather than by that shared type.
    factory(qualifier<UploadPPDataSource>()) {
        UploadPPDataSource(
            profileService = get(),
            context = get()
        )
    } bind DataSource.RemoteDataSource.RequestDataSource::class

    factory(qualifier<ProfileInfoDataSource>()) {
        ProfileInfoDataSource(
            service = get(),
            callAdapter = get()
        )
    } bind DataSource.RemoteDataSource.RequestDataSource::class

    factory(qualifier<UpdateProfileDataSource>()) {
        UpdateProfileDataSource(
            service = get(),
            callAdapter = get()
        )
    } bind DataSource.RemoteDataSource.RequestDataSource::class

    // Unlike the other sources, this one is additionally bound as FetchDataSource.
    factory(qualifier<DeletePPDataSource>()) {
        DeletePPDataSource(
            service = get(),
            callAdapter = get()
        )
    } bind DataSource.RemoteDataSource.FetchDataSource::class

    factory(qualifier<ChangePasswordDataSource>()) {
        ChangePasswordDataSource(
            service = get(),
            callAdapter = get()
        )
    } bind DataSource.RemoteDataSource.RequestDataSource::class

    // Each qualifier here must match the one on its registration above, or that argument cannot be
    // resolved.
    factory {
        ProfileRepositoryImpl(
            uploadPPDataSource = get(qualifier<UploadPPDataSource>()),
            profileInfoDataSource = get(qualifier<ProfileInfoDataSource>()),
            deletePPDataSource = get(qualifier<DeletePPDataSource>()),
            updateProfileDataSource = get(qualifier<UpdateProfileDataSource>()),
            changePasswordDataSource = get(qualifier<ChangePasswordDataSource>())
        )
    } bind ProfileRepository::class
}
