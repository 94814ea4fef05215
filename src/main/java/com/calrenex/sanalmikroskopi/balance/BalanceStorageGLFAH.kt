/*
 * Handles taps on the storage product list by passing the tapped SkuDetails to the holder view
 * model, which must be a SellingViewModel for the cast to succeed.
 */
package com.calrenex.sanalmikroskopi.balance

import androidx.lifecycle.ViewModel
import com.sylerex.genericlistfragment.view.GenericListFragmentActionHandler
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.android.billingclient.api.SkuDetails

class BalanceStorageGLFAH(viewModel: ViewModel): GenericListFragmentActionHandler<SkuDetails>(viewModel) {
    override fun itemClicked(position: Int, item: GenericListItemWrapper<SkuDetails>) {
        val viewModel = glfHolderViewModel as SellingViewModel
        viewModel.onStorageItemSelected(item.item)
    }
}
