/*
 * List action handler for consumed mobile data; it adds nothing to
 * GenericListFragmentActionHandler beyond fixing the type and passing the view model.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.mobiledata

import androidx.lifecycle.ViewModel
import com.sylerex.genericlistfragment.view.GenericListFragmentActionHandler
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ConsumedMobileData

class DataUsageGLFAH(viewModel: ViewModel): GenericListFragmentActionHandler<ConsumedMobileData>(viewModel) {
}
