/*
 * Registers Koin factories for the profile interactors. Each is bound to its Interactor interface
 * type and qualified by a TypeQualifier of its concrete class, so callers must request that
 * interface with the same qualifier. Every get() resolves the ProfileRepository from the Koin
 * graph.
 */
package com.calrenex.sanalmikroskopi.profile.domain

import com.sylerex.cabdomain.Interactor
import com.calrenex.sanalmikroskopi.profile.domain.model.DoctorInfo
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val profileDomainModule = module {

    // Koin keys bindings on the erased class, so the four SingleInteractor entries differ only by
    // qualifier. factory builds a new instance on each lookup.
    factory<Interactor.SingleInteractor<UploadPPInteractor.Params, Any>>(TypeQualifier(UploadPPInteractor::class)) { UploadPPInteractor(get()) }
    factory<Interactor.SingleInteractor<GetProfileInfoInteractor.Params, DoctorInfo>>(TypeQualifier(GetProfileInfoInteractor::class)) { GetProfileInfoInteractor(get()) }
    factory<Interactor.SingleRetrieveInteractor<Any>>(TypeQualifier(DeletePPInteractor::class)) { DeletePPInteractor(get()) }
    factory<Interactor.SingleInteractor<UpdateProfileInteractor.Params, Any>>(TypeQualifier(UpdateProfileInteractor::class)) { UpdateProfileInteractor(get()) }
    factory<Interactor.SingleInteractor<ChangePasswordInteractor.Params, Any>>(TypeQualifier(ChangePasswordInteractor::class)) { ChangePasswordInteractor(get()) }

}
