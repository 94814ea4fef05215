/*
 * Stand-in for BubbleLayout (com.daasuu.bl), called members only: a FrameLayout drawn as a speech
 * bubble, a rounded box in bl_bubbleColor with a small arrow near the top on the bl_arrowDirection
 * side (left or right; attrs_stubs.xml). The arrow's room is added to the padding on that side.
 */
package com.daasuu.bl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calrenex.sanalmikroskopi.R;

public class BubbleLayout extends FrameLayout {
    private static final int ARROW_LEFT = 0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF box = new RectF();
    private final boolean arrowLeft;
    private final float arrowSize;
    private final float arrowTop;
    private final float cornerRadius;

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleLayout);
        arrowLeft = a.getInt(R.styleable.BubbleLayout_bl_arrowDirection, ARROW_LEFT) == ARROW_LEFT;
        paint.setColor(a.getColor(R.styleable.BubbleLayout_bl_bubbleColor, Color.WHITE));
        a.recycle();
        arrowSize = 8 * density;
        arrowTop = 12 * density;
        cornerRadius = 8 * density;
        setWillNotDraw(false);
        int extra = (int) arrowSize;
        setPadding(getPaddingLeft() + (arrowLeft ? extra : 0), getPaddingTop(),
                getPaddingRight() + (arrowLeft ? 0 : extra), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        box.set(arrowLeft ? arrowSize : 0, 0, arrowLeft ? w : w - arrowSize, h);
        path.reset();
        path.addRoundRect(box, cornerRadius, cornerRadius, Path.Direction.CW);
        float edge = arrowLeft ? box.left : box.right;
        float tip = arrowLeft ? 0 : w;
        path.moveTo(edge, arrowTop);
        path.lineTo(tip, arrowTop + arrowSize / 2);
        path.lineTo(edge, arrowTop + arrowSize);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
