/*
 * Koin module that builds DashboardViewModel under the name DashboardViewModel.KEY, so callers
 * must ask for that named qualifier to get it.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation

import com.calrenex.sanalmikroskopi.dashboard.dashboard.domain.SendFeedbackInteractor
import com.calrenex.sanalmikroskopi.signinupout.domain.SignOutInteractor
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.versionCheck.domain.GetMinimumVersionInteractor
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

val dashboardPresentationModule = module {
    viewModel(named(DashboardViewModel.KEY)) {
        // Each argument is looked up by its TypeQualifier, which must match the qualifier used
        // where that interactor was registered, or Koin cannot resolve it.
        DashboardViewModel(
            get(qualifier = TypeQualifier(SendFeedbackInteractor::class)),
            get(qualifier = TypeQualifier(SignOutInteractor::class)),
            get(qualifier = TypeQualifier(GetMinimumVersionInteractor::class))
        )
    }
}
