/*
 * Loads one page of the user's group members for a generic paged list through the experts
 * interactor, using the EXPERT_LIST endpoint. Before the page is passed on, filterBlock gives each
 * wrapper a localized status description. For deleted members it also registers a
 * resend-invitation option under the wrapper's uuid. The block returns the same list, so order and
 * size are kept.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.myaccount

import com.sylerex.cabdomain.Interactor
import com.sylerex.genericlistfragment.model.SimpleGenericDataSource
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.profile.domain.model.Status
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.ExpertGenericModelWrapper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.GetExpertsInteractor
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.ExpertsRequest
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.MinimalExpertForListing
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.executeSingleInteractor
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.ExpertsRequest.ExpertEndpoint

class MyGroupDataSource(
    private val getExpertsInteractor: Interactor.SingleInteractor<GetExpertsInteractor.Params, List<ExpertGenericModelWrapper>>
) : SimpleGenericDataSource<MinimalExpertForListing>() {
    /**
     * pageIndex goes through unchanged as pageNumber, and query may be null; isSearching is not
     * used in the request.
     */
    override suspend fun getData(pageSize: Int, pageIndex: Int, isSearching: Boolean, query: String?) {
        executeSingleInteractor(
            getExpertsInteractor,
            GetExpertsInteractor.Params(
                ExpertsRequest(
                    query = query,
                    pageSize = pageSize,
                    pageNumber = pageIndex,
                    expertEndpoint = ExpertEndpoint.EXPERT_LIST,
                )
            ),
            filterBlock = {
                it.forEach { wrapper ->
                    // Show the member's status as the item description
                    when (wrapper.item.status) {
                        // Statuses not listed here fall to else and give null, which skips both
                        // lets, so predefinedDescription keeps whatever it held.
                        Status.ACTIVE -> R.string.active
                        Status.DELETED -> R.string.deleted
                        Status.DENY -> R.string.deny
                        Status.PENDING -> R.string.pending
                        Status.WAITING_FOR_APPROVE -> R.string.waiting_for_approve
                        Status.WAITING_FOR_BUY -> R.string.waiting_for_buy
                        else -> null
                    }?.let {
                        AppDataHolder.telepathApp.getString(it)
                    }?.let {
                        // For example, a PENDING member ends up with the R.string.pending text as
                        // its description.
                        wrapper.predefinedDescription = it
                    }
                    // Deleted members can be invited again
                    if (wrapper.item.status == Status.DELETED) {
                        // A deleted member gets both the deleted description and this option; the
                        // map is keyed by uuid, so a repeated uuid replaces its earlier entry.
                        uuidOptions[wrapper.uuid] = listOf(AppDataHolder.telepathApp.getString(R.string.resend_invitation))
                    }
                }
                it
            })
    }
}
