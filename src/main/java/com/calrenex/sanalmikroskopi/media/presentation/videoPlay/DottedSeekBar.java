/*
 * Seek bar that hides its thumb and draws a dot bitmap at each position passed to setDots, as
 * markers along the bar. The dot image comes from the dot_src style attribute, scaled from the
 * first value of GeneralViewHelper.getScreenSizes, or unscaled from setDotsDrawable. onDraw turns
 * each position into a horizontal offset from the measured width and the duration, so setDuration
 * must be called before the dots land in the right place.
 */
package com.calrenex.sanalmikroskopi.media.presentation.videoPlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.calrenex.sanalmikroskopi.R;
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.GeneralViewHelper;

public class DottedSeekBar extends AppCompatSeekBar {

    /**
     * Marker times, read by onDraw as seconds; null or empty draws no dots.
     */
    private double[] mDotsPositions = null;
    private Bitmap mDotBitmap = null;
    private int width = -1;
    /**
     * Total length in milliseconds; onDraw divides it by 1000 to get seconds.
     */
    private int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public DottedSeekBar(Context context) {
        super(context);
        init(null);
    }

    public DottedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DottedSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.DottedSeekBar, 0, 0);
        int lineSrc = attributes.getResourceId(R.styleable.DottedSeekBar_end_line_src, 0x00);
        int dotSrc = attributes.getResourceId(R.styleable.DottedSeekBar_dot_src, 0x00);
        attributes.recycle();

        // Without dot_src no bitmap is made, and onDraw returns right after drawing the bar
        // itself.
        if(dotSrc!=0){
            this.mDotBitmap = BitmapFactory.decodeResource(getResources(), dotSrc);
            int[] screenSizes = GeneralViewHelper.getScreenSizes(getContext());
            // Scales the dot to a square whose side is screenSizes[0]/15 pixels, e.g. 72 px when
            // that value is 1080.
            this.mDotBitmap = getResizedBitmap(this.mDotBitmap,screenSizes[0]/15,screenSizes[0]/15);
        }

        // Hide the thumb; only the dots are shown
        Drawable thumb = this.getThumb();
        // mutate keeps the alpha change from reaching other views that share the same thumb
        // drawable state.
        thumb.mutate().setAlpha(0);
    }

    /**
     * Keeps the array reference and requests a redraw, so later edits to the array show on the
     * next draw.
     */
    public void setDots(double[] dotsPositions) {
        this.mDotsPositions = dotsPositions;
        invalidate();
    }

    /**
     * Each scale factor is the new size over the old, e.g. 200 px down to 72 px gives 0.36. A
     * bitmap with zero width or height returns null.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        if ((width == 0) || (height == 0))
            return null;
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }

    /**
     * Uses the resource at its own pixel size, unlike init, which rescales the dot.
     */
    public void setDotsDrawable(int dotsDrawableId) {
        this.mDotBitmap = BitmapFactory.decodeResource(getResources(), dotsDrawableId);
        invalidate();
    }

    public void setBarLength(int width) {
        this.width = width;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.mDotBitmap == null) {
            return;
        }

        // Get width of seek bar
        int width = this.getMeasuredWidth();


        // Duration in seconds
        double stepWidth = duration/1000.0;
        // Centres the dot vertically in the view; horizontalOffset centres it on its computed x
        // position.
        int topOffset = (this.getHeight() - this.mDotBitmap.getHeight()) / 2;
        int horizontalOffset = this.mDotBitmap.getWidth() / 2;
        double pos; // position, horizontal offset from beginning of the seek bar
        double _s;

        if (this.mDotsPositions != null && this.mDotsPositions.length != 0 && this.mDotBitmap != null) {
            for (double step : mDotsPositions) {
                // Each time is rounded to a whole second, then placed at width × seconds /
                // durationSeconds. For example, 12.6 rounds to 13, and with a width of 1000 and a
                // duration of 60000 ms the dot's centre lands at 1000 × 13 / 60 ≈ 216.7 px.
                _s = Math.round(step);
                pos = _s * width / stepWidth; // Position of a certain timestamp
                canvas.drawBitmap(mDotBitmap, (float)pos-horizontalOffset, topOffset, null);
            }
        }
    }
}
