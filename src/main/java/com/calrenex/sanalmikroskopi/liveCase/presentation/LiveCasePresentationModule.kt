/*
 * Koin module that wires the live-case presentation layer. It supplies ImgTransferViewModel with
 * four interactors. It also registers two list data sources that exist only inside the scope named
 * by GenericConstants.SCOPE_KEY.
 */
package com.calrenex.sanalmikroskopi.liveCase.presentation

import com.sylerex.genericlistfragment.GenericConstants
import com.sylerex.genericlistfragment.model.SimpleGenericDataSource
import com.calrenex.sanalmikroskopi.liveCase.domain.AcceptCallInteractor
import com.calrenex.sanalmikroskopi.liveCase.domain.GetDummySessionInteractor
import com.calrenex.sanalmikroskopi.liveCase.domain.StartImgTransferInteractor
import com.calrenex.sanalmikroskopi.profile.domain.GetProfileInfoInteractor
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.presentation.ExpertGenericDataSource
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val liveCasePresentationModule = module {

    viewModel {
        // Each interactor is resolved with a TypeQualifier of its own class, so its definition
        // must be registered under that same qualifier, not just by type, or creating the view
        // model fails.
        ImgTransferViewModel(
            getProfileInfoInteractor = get(TypeQualifier(GetProfileInfoInteractor::class)),
            startImgTransferInteractor = get(TypeQualifier(StartImgTransferInteractor::class)),
            getDummySessionInteractor = get(TypeQualifier(GetDummySessionInteractor::class)),
            acceptCallInteractor = get(TypeQualifier(AcceptCallInteractor::class))
        )
    }

    // Each data source has one instance per scope, is named by its class name and is also bound to
    // SimpleGenericDataSource, so consumers choose one by passing that class name as the
    // qualifier.
    scope(named(GenericConstants.SCOPE_KEY)) {
        scoped(named(ChatExpertsGDS::class.java.name)) { ChatExpertsGDS() } bind SimpleGenericDataSource::class
        scoped(named(ExpertGenericDataSource::class.java.name)) { ExpertGenericDataSource() } bind SimpleGenericDataSource::class
    }

}
