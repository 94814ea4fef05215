/*
 * Forwards events from the generic list fragment to an ExpertsGLFHolder, unwrapping each
 * GenericListItemWrapper to its MinimalExpertForListing first.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.presentation

import androidx.lifecycle.ViewModel

import com.sylerex.genericlistfragment.view.GenericListFragmentActionHandler
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.MinimalExpertForListing

/**
 * The holder is cast to ViewModel for the superclass, so building this with a holder that is not a
 * ViewModel throws ClassCastException.
 */
class ExpertsGenericListFragmentActions(holder: ExpertsGLFHolder) :
    GenericListFragmentActionHandler<MinimalExpertForListing>(holder as ViewModel) {
    companion object {
        val KEY = "ExpertsSendFileActActionsX"
    }

    val expertsGLFHolder = holder

    override fun onItemClicked(
        position: Int,
        item: GenericListItemWrapper<MinimalExpertForListing>
    ) {
        // The click position is not used; only the unwrapped expert is passed on.
        expertsGLFHolder.onExpertSelected(item.item)
    }

    override fun onMultipleItemsSelected(items: List<GenericListItemWrapper<MinimalExpertForListing>>) {
        // map keeps the order in which the items were given.
        expertsGLFHolder.onExpertsSelected(items.map { it.item })
    }
}
