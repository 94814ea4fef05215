/*
 * Binding adapter that fills a TextView from a TextType, resolving resource ids through setText
 * and assigning plain strings directly; null leaves the text unchanged.
 */
package com.sylerex.genericlistfragment.view

import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.sylerex.genericlistfragment.model.TextType

@BindingAdapter("textTypeSource")
fun TextView.setTextFromTextType(textType: TextType?) {
    if (textType == null) return
    when (textType) {
        is TextType.ResourceText -> this.setText(textType.resId)
        is TextType.StringText -> this.text = textType.stringText
    }
}
