/*
 * Turns clicks in a generic list of consultations into calls on the dashboard view model, which
 * the handler passes to its base class and also keeps as its own property.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation

import com.sylerex.genericlistfragment.view.GenericListFragmentActionHandler
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.consultation.model.Consultation
import com.calrenex.sanalmikroskopi.consultation.model.ConsultationGenericModelWrapper

class InAppNotificationActions(val viewModel: DashboardViewModel) :
    GenericListFragmentActionHandler<Consultation>(viewModel) {
    companion object {
        val KEY = "InAppNotificationActionsX"
    }

    override fun onItemClicked(position: Int, item: GenericListItemWrapper<Consultation>) {
        // The cast assumes every wrapper in this list is a ConsultationGenericModelWrapper, and
        // any other wrapper type throws a ClassCastException.
        viewModel.itemClicked(item as ConsultationGenericModelWrapper)
    }


}
