package com.sylerex.genericlistfragment.model

import androidx.annotation.StringRes

/**
 * Lets a text be given either as a string resource id or as a literal string.
 */
sealed class TextType {
    /**
     * Data to hold string resource id
     *
     * @property resId string resource id
     */
    data class ResourceText(@StringRes val resId: Int): TextType()

    /**
     * Data to hold an actual String
     *
     * @property stringText the text of the string
     */
    data class StringText(val stringText: String): TextType()
}
