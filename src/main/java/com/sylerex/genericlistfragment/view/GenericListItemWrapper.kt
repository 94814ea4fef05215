/*
 * Wraps one list item together with mutable display state: selection, grey and tick flags,
 * progress, badge and status dot. Subclasses supply the name, descriptions and image.
 */
package com.sylerex.genericlistfragment.view

import android.text.SpannableStringBuilder
import com.sylerex.genericlistfragment.model.GenericListItemState
import com.sylerex.genericlistfragment.model.ImageType
import java.util.UUID

abstract class GenericListItemWrapper<T> (val item: T) {
    var state = GenericListItemState.INITIAL
    var isSelectable = true
    var isSelected = false
    /**
     * The id is random for each wrapper, so wrapping the same item twice gives two different ids.
     */
    val uuid = UUID.randomUUID().toString()
    var spannableStringName: SpannableStringBuilder? = null
    var nameSuffix = ""
    /**
     * The suffix is appended to getName(). For example, "Photo" with suffix " (2)" gives "Photo
     * (2)".
     */
    val visibleName: String
        get() = getName() + nameSuffix

    abstract fun getDescriptions(): String?
    abstract fun getImage(): Pair<ImageType, Any?>
    abstract fun getName(): String

    var isGrayed: Boolean = false
    var isTicked: Boolean = false
    var progress: Int = 0
    var badgeBackgroundColor: Int? = null
    var badgeString: String? = null
    var statusDotColor: Int? = null
    var statusDotVisible = false

    /**
     * By default this returns the wrapper itself.
     */
    open fun mapToGLIW(): GenericListItemWrapper<T>{ return this}
}
