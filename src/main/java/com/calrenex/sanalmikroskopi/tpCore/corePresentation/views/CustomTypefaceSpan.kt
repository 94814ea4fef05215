/*
 * A text span that swaps in a given Typeface for both drawing and measuring, and fakes any bold or
 * italic that the old typeface had but the new one lacks.
 */
package com.calrenex.sanalmikroskopi.tpCore.corePresentation.views

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * A span that changes the typeface while maintaining bold and italic styles.
 */
class CustomTypefaceSpan constructor(
    family: String?,
    private val newType: Typeface
) : TypefaceSpan(family) {

    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, newType)
    }

    /**
     * Measuring gets the same change as drawing, so the measured width matches the drawn glyphs.
     */
    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, newType)
    }

    companion object {

        private fun applyCustomTypeFace(paint: Paint, tf: Typeface) {
            val oldStyle = paint.typeface?.style ?: 0
            // These are the style bits the old paint had but tf lacks. For example, an old
            // BOLD_ITALIC (3) with a NORMAL tf gives 3, so both bold and skew are faked; an old
            // BOLD with a BOLD tf gives 0.
            val fake = oldStyle and tf.style.inv()
            if (fake and Typeface.BOLD != 0)
                paint.isFakeBoldText = true

            if (fake and Typeface.ITALIC != 0)
                paint.textSkewX = -0.25f

            paint.typeface = tf
        }
    }
}
