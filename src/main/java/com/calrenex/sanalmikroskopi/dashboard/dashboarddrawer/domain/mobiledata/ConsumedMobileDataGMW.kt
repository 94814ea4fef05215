/*
 * Adapts a ConsumedMobileData item for a generic list. The item shows a fixed network icon as its
 * image, monthName as its title and consumedDataText as its description.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.mobiledata

import com.sylerex.genericlistfragment.model.ImageType
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ConsumedMobileData

class ConsumedMobileDataGMW(consumedMobileData: ConsumedMobileData) :
    GenericListItemWrapper<ConsumedMobileData>(consumedMobileData) {

    override fun getImage(): Pair<ImageType, Any> {
        return Pair(ImageType.RESOURCE_ID, R.drawable.ic_network)
    }

    /**
     * Both must be assigned before the list reads the item, or getName and getDescriptions throw.
     */
    lateinit var monthName: String
    lateinit var consumedDataText: String

    override fun getName(): String {
        return monthName
    }

    override fun getDescriptions(): String? {
        return consumedDataText
    }
}
