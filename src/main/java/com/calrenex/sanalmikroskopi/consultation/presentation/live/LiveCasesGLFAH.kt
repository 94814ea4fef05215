/*
 * Routes taps and long presses on live-case rows to the holding view model, passing the underlying
 * LiveConsultation rather than its list wrapper. Both handlers cast glfHolderViewModel to
 * DashboardDrawerMenuViewModel, so the holder must be of that type or a ClassCastException is
 * thrown.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.live

import androidx.lifecycle.ViewModel
import com.sylerex.genericlistfragment.view.GenericListFragmentActionHandler
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.consultation.domain.pastlivecasesdomain.model.LiveConsultation
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.drawerpage.DashboardDrawerMenuViewModel

class LiveCasesGLFAH (viewModel: ViewModel) : GenericListFragmentActionHandler<LiveConsultation>(viewModel){


    override fun onItemClicked(position: Int, item: GenericListItemWrapper<LiveConsultation>) {
        (glfHolderViewModel as DashboardDrawerMenuViewModel).onLiveCaseClicked(item.item)
    }

    override fun onItemLongPressed(position: Int, item: GenericListItemWrapper<LiveConsultation>) {
        (glfHolderViewModel as DashboardDrawerMenuViewModel).onLiveCaseLongClicked(item.item)
    }


}
