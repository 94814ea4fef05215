/*
 * Wraps a billing SkuDetails for the generic list, so store products are shown with their title,
 * price and description and an icon that depends on the balance type.
 */
package com.calrenex.sanalmikroskopi.balance.model

import com.sylerex.genericlistfragment.model.ImageType
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.android.billingclient.api.SkuDetails
import com.calrenex.sanalmikroskopi.R

class SkuDetailsItemGMW(item: SkuDetails, private val balanceType: BalanceType) :
    GenericListItemWrapper<SkuDetails>(item) {
    override fun getImage(): Pair<ImageType, Any> {
        // The when covers each BalanceType, so a new type needs an icon here.
        return when (balanceType) {
            BalanceType.MINUTE -> Pair(ImageType.RESOURCE_ID, R.drawable.baseline_timelapse_black_24)
            BalanceType.STORAGE -> Pair(ImageType.RESOURCE_ID, R.drawable.baseline_storage_black_24)
        }
    }

    override fun getName(): String = item.title

    /**
     * Puts the formatted price first, then the description.
     */
    override fun getDescriptions(): String = item.run {
        "$price\n$description"
    }
}
