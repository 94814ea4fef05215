/*
 * Registers with Koin how ProfileViewModel is built. The user id arrives as a runtime parameter
 * from the caller, and each interactor is looked up under a qualifier named after its own type.
 */
package com.calrenex.sanalmikroskopi.profile.presentation

import com.calrenex.sanalmikroskopi.profile.domain.ChangePasswordInteractor
import com.calrenex.sanalmikroskopi.profile.domain.DeletePPInteractor
import com.calrenex.sanalmikroskopi.profile.domain.GetProfileInfoInteractor
import com.calrenex.sanalmikroskopi.profile.domain.UpdateProfileInteractor
import com.calrenex.sanalmikroskopi.profile.domain.UploadPPInteractor
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val profilePresentationModule = module {
    // Callers must pass an Int parameter; for example, parametersOf(42) yields a view model for
    // user 42. A named lookup matches only a definition registered with that same qualifier, not
    // an unqualified one.
    viewModel { (userId: Int) ->
        ProfileViewModel(
            userId = userId,
            uploadPPInteractor = get(qualifier = named<UploadPPInteractor>()),
            getProfileInfoInteractor = get(qualifier = named<GetProfileInfoInteractor>()),
            deletePPInteractor = get(qualifier = named<DeletePPInteractor>()),
            updateProfileInteractor = get(qualifier = named<UpdateProfileInteractor>()),
            changePasswordInteractor = get(qualifier = named<ChangePasswordInteractor>())
        )
    }
}
