/*
 * Handles taps in the manual sessions list by passing the tapped ManualSession to the drawer menu
 * view model.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.manualsession

import androidx.lifecycle.ViewModel
import com.sylerex.genericlistfragment.view.GenericListFragmentActionHandler
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.drawerpage.DashboardDrawerMenuViewModel
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ManualSession

class ManualSessionsGLFAH(viewModel: ViewModel) : GenericListFragmentActionHandler<ManualSession>(viewModel) {
    /**
     * The holder view model must be a DashboardDrawerMenuViewModel. Any other type makes the cast
     * throw ClassCastException.
     */
    override fun onItemClicked(position: Int, item: GenericListItemWrapper<ManualSession>) {
        (glfHolderViewModel as DashboardDrawerMenuViewModel).onManualSessionClicked(item.item)
    }
}
