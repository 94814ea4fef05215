/*
 * Sends taps and long presses on server file rows to the drawer menu's ViewModel. Only the
 * unwrapped TelepathFile is passed on, and the row position is not used.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.serverfiles

import androidx.lifecycle.ViewModel

import com.sylerex.genericlistfragment.view.GenericListFragmentActionHandler
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.drawerpage.DashboardDrawerMenuViewModel
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile

class FilesOnServerGLFAH(viewModel: ViewModel) : GenericListFragmentActionHandler<TelepathFile>(viewModel) {

    /**
     * glfHolderViewModel comes from the base class. The cast throws ClassCastException unless the
     * handler was built with a DashboardDrawerMenuViewModel, and the same holds for long presses.
     */
    override fun onItemClicked(position: Int, item: GenericListItemWrapper<TelepathFile>) {
        (glfHolderViewModel as DashboardDrawerMenuViewModel).onSystemFileClicked(item.item)
    }

    override fun itemLongPressed(position: Int, item: GenericListItemWrapper<TelepathFile>) {
        (glfHolderViewModel as DashboardDrawerMenuViewModel).onSystemFileLongClicked(item.item)
    }
}
