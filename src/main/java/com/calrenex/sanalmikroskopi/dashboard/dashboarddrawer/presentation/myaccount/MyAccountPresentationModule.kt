/*
 * Registers with Koin the account screen's two list data sources and its account and balance view
 * models, each built from interactors that are looked up by a type qualifier. The data sources
 * live only inside the generic list scope, while the view models are module-wide.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.myaccount

import com.sylerex.cabdomain.Interactor
import com.sylerex.genericlistfragment.GenericConstants
import com.sylerex.genericlistfragment.model.SimpleGenericDataSource
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.GetUsageInteractor
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.InviteUserInteractor
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.MyStudentsInteractor
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.RemoveUserInteractor
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.BaseViewModel
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.GetExpertsInteractor
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val myAccountPresentationModule = module {
    // Scoped definitions here resolve only from an open scope carrying this qualifier, and each
    // lives as long as that scope.
    scope(named(GenericConstants.SCOPE_KEY)) {
        // The qualifier is the class's simple name, so lookups must pass the same string; the bind
        // also exposes it as SimpleGenericDataSource.
        scoped(named(MyStudentsDataSource::class.java.simpleName)) {
            // The interactor must be declared under its TypeQualifier, not unqualified, or this
            // lookup fails.
            MyStudentsDataSource(get(TypeQualifier(MyStudentsInteractor::class)))
        } bind SimpleGenericDataSource::class

        scoped(named(MyGroupDataSource::class.java.simpleName)) {
            MyGroupDataSource(get(TypeQualifier(GetExpertsInteractor::class)))
        } bind SimpleGenericDataSource::class
    }

    // Both interactors are resolved by TypeQualifier, in constructor order: invite first, then
    // remove.
    viewModel {
        MyAccountViewModel(
            get(TypeQualifier(InviteUserInteractor::class)),
            get(TypeQualifier(RemoveUserInteractor::class))
        )
    } bind BaseViewModel::class
    viewModel {
        BalanceViewModel(get(TypeQualifier(GetUsageInteractor::class)))
    } bind BaseViewModel::class
}
