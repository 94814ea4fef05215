/*
 * Routes list item events (click, cancel and retry on progress) to whichever of two view models
 * hosts the list, passing consultationType along. Each handler tests the type of
 * glfHolderViewModel, then casts the constructor's viewModel and the item to concrete types. A
 * host of neither type makes a handler do nothing.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.list

import androidx.lifecycle.ViewModel
import com.sylerex.genericlistfragment.view.GenericListFragmentActionHandler
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.consultation.ConsultationType
import com.calrenex.sanalmikroskopi.consultation.model.Consultation
import com.calrenex.sanalmikroskopi.consultation.model.ConsultationGenericModelWrapper
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.drawerpage.DashboardDrawerMenuViewModel

class ConsultationsActions(val viewModel: ViewModel, val consultationType: ConsultationType) :
    GenericListFragmentActionHandler<Consultation>(viewModel) {
    companion object {
        /**
         * Unlike the data source's KEY, this is not const.
         */
        val KEY = "ConsultationsActActionsX"
    }


    /**
     * The item must be a ConsultationGenericModelWrapper, or the cast throws ClassCastException.
     * The two checks are separate ifs, so a host matching both types would receive both calls.
     */
    override fun onItemClicked(position: Int, item: GenericListItemWrapper<Consultation>) {
        if (glfHolderViewModel is ConsultationsViewModel) {
            (viewModel as ConsultationsViewModel).consultationItemClicked(
                item as ConsultationGenericModelWrapper,
                consultationType
            )
        }
        if (glfHolderViewModel is DashboardDrawerMenuViewModel) {
            (viewModel as DashboardDrawerMenuViewModel).consultationItemClicked(
                item as ConsultationGenericModelWrapper,
                consultationType
            )
        }
    }

    /**
     * Uses the same host dispatch as onItemClicked; position is ignored.
     */
    override fun onCancelProgressButtonClicked(
        position: Int,
        item: GenericListItemWrapper<Consultation>
    ) {
        if (glfHolderViewModel is ConsultationsViewModel) {
            (viewModel as ConsultationsViewModel).consultationCancelClicked(
                item as ConsultationGenericModelWrapper,
                consultationType
            )
        }
        if (glfHolderViewModel is DashboardDrawerMenuViewModel) {
            (viewModel as DashboardDrawerMenuViewModel).consultationCancelClicked(
                item as ConsultationGenericModelWrapper,
                consultationType
            )
        }
    }

    /**
     * Uses the same dispatch again, forwarding retry to the host's consultationRetryClicked.
     */
    override fun onRetryProgressButtonClicked(
        position: Int,
        item: GenericListItemWrapper<Consultation>
    ) {
        if (glfHolderViewModel is ConsultationsViewModel) {
            (viewModel as ConsultationsViewModel).consultationRetryClicked(
                item as ConsultationGenericModelWrapper,
                consultationType
            )
        }
        if (glfHolderViewModel is DashboardDrawerMenuViewModel) {
            (viewModel as DashboardDrawerMenuViewModel).consultationRetryClicked(
                item as ConsultationGenericModelWrapper,
                consultationType
            )
        }
    }

}
