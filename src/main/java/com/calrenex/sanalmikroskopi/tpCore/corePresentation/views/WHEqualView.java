/*
 * View that forces a square size: after normal measurement it replaces the measured height with
 * the measured width, so the height spec has no effect.
 */
package com.calrenex.sanalmikroskopi.tpCore.corePresentation.views;

import android.content.Context;
import android.view.View;

public class WHEqualView extends View {

    public WHEqualView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
