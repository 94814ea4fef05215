/*
 * A compound view for a main-screen tile. It inflates its own layout into this vertical
 * LinearLayout and, when XML attributes are given, fills the label and icon from the resources
 * they reference.
 */
package com.calrenex.sanalmikroskopi.tpCore.corePresentation.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.calrenex.sanalmikroskopi.R

class MainScreenItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {

    init {

        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.main_screen_item, this, true)

        orientation = VERTICAL

        if (attrs != null) {

            // A missing attribute falls back to R.string.error for the text and
            // R.drawable.ic_dialog_error for the icon.
            val attributeArray =
                context.obtainStyledAttributes(attrs, R.styleable.main_screen_item_attributes, 0, 0)

            // index 1: item text
            val textString = resources.getString(
                attributeArray.getResourceId(
                    1,
                    R.string.error
                )
            )

            // Only the first two space-separated words are kept, one per line: "Open Cases Today"
            // shows as "Open\nCases". The text needs at least one space, or index [1] throws.
            findViewById<TextView>(R.id.mainItemTextView).text =
                textString.split(" ")[0] + "\n" + textString.split(" ")[1]

            // Context.getColor exists only from API 23, so older devices go through
            // Resources.getColor.
            if (Build.VERSION.SDK_INT >= 23) {
                findViewById<TextView>(R.id.mainItemTextView).setTextColor(
                    context.getColor(
                        R.color.primary
                    )
                )
            } else {
                findViewById<TextView>(R.id.mainItemTextView)
                    .setTextColor(context.resources.getColor(R.color.primary))
            }

            // index 0: item icon
            val imageView = resources.getDrawable(
                attributeArray.getResourceId(
                    0,
                    R.drawable.ic_dialog_error
                )
            )

            findViewById<ImageButton>(R.id.mainItemIcon).setImageDrawable(imageView)

            // The array is recycled only after both reads, because a TypedArray can't be used once
            // recycled.
            attributeArray.recycle()
        }
    }
}
