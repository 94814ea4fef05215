/*
 * Wraps a list item wrapper in a second wrapper, passing image, name and descriptions through to
 * the inner item so both render the same.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.domain

import com.sylerex.genericlistfragment.model.ImageType
import com.sylerex.genericlistfragment.view.GenericListItemWrapper

/**
 * The inner wrapper is kept as data and also handed to the superclass as its wrapped item.
 */
class BackgroundOperationGMW<T>(val data: GenericListItemWrapper<T>) :
    GenericListItemWrapper<GenericListItemWrapper<T>>(data) {
    override fun getImage(): Pair<ImageType, Any?>
        = data.getImage()
    override fun getName(): String
        = data.getName()
    override fun getDescriptions(): String?
        = data.getDescriptions()
}
