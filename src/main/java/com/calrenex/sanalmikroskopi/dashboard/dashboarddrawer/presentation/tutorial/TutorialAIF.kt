/*
 * Passes the TutorialVideo of a tapped tutorial row to
 * DashboardDrawerMenuViewModel.onTutorialClicked.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.tutorial

import androidx.lifecycle.ViewModel

import com.sylerex.genericlistfragment.view.GenericListFragmentActionHandler
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.tutorial.TutorialVideo
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.drawerpage.DashboardDrawerMenuViewModel

class TutorialAIF(val viewModel: ViewModel) : GenericListFragmentActionHandler<TutorialVideo>(viewModel) {
    /**
     * Casts this class's own viewModel property, not the base class's holder. Any ViewModel other
     * than DashboardDrawerMenuViewModel throws ClassCastException on the first tap.
     */
    override fun onItemClicked(position: Int, item: GenericListItemWrapper<TutorialVideo>) {
        (viewModel as DashboardDrawerMenuViewModel).onTutorialClicked(item.item)
    }
}
