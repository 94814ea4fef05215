/*
 * Stand-in for PieChart of MPAndroidChart (PhilJay), called members only: a view that draws its
 * PieData as slices (with gaps, a hole, a translucent ring, centre text, entry labels, formatted
 * values, icons and a legend), turns when dragged and reports the tapped slice to its
 * OnChartValueSelectedListener. Sizes given in numbers (offsets, text sizes, shifts) are in dp;
 * hole and ring radii are percents of the pie's radius.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;
    private final float touchSlop;

    private PieData data;
    private OnChartValueSelectedListener listener;
    private boolean usePercentValues = false;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean drawHoleEnabled = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private int highlighted = -1;

    // pie geometry of the last draw, for touches
    private float centerX, centerY, radius;
    // drag state
    private float downX, downY, lastAngle, angularVelocity;
    private long lastMoveTime;
    private boolean dragging;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    /**
     * This stub never draws the description, enabled or not. In the library, an enabled
     * description draws its text near the bottom right of the chart.
     */
    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    /** How much of the turning speed is kept per frame after a drag, 0 (stops at once) to 1. */
    public float getDragDecelerationFrictionCoef() {
        return dragDecelerationFrictionCoef;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    public boolean isDrawHoleEnabled() {
        return drawHoleEnabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHoleEnabled = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = ((angle % 360f) + 360f) % 360f;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    public PieData getData() {
        return data;
    }

    /** Replaces the data; a highlight stays until highlightValues changes it. */
    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** Highlights the slice of the first highlight's x; null or empty highlights none. */
    public void highlightValues(Highlight[] highlights) {
        highlighted = highlights == null || highlights.length == 0 ? -1 : (int) highlights[0].getX();
        invalidate();
    }

    private List<PieEntry> entries() {
        return data == null ? null : data.getDataSet().getEntries();
    }

    private float total() {
        float total = 0f;
        List<PieEntry> entries = entries();
        if (entries != null) for (PieEntry e : entries) total += Math.abs(e.getValue());
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + offsetLeft * density;
        float top = getPaddingTop() + offsetTop * density;
        float right = getWidth() - getPaddingRight() - offsetRight * density;
        float bottom = getHeight() - getPaddingBottom() - offsetBottom * density;
        right -= drawLegend(canvas, top, right);

        PieDataSet set = data == null ? null : data.getDataSet();
        float shift = set == null ? 0f : set.getSelectionShift() * density;
        centerX = (left + right) / 2f;
        centerY = (top + bottom) / 2f;
        radius = Math.max(0f, Math.min(right - left, bottom - top) / 2f - shift);

        float total = total();
        List<PieEntry> entries = entries();
        if (total > 0f) {
            int nonZero = 0;
            for (PieEntry e : entries) if (e.getValue() != 0f) nonZero++;
            float gap = nonZero > 1 && radius > 0f ? (float) Math.toDegrees(set.getSliceSpace() * density / radius) : 0f;
            float angle = rotationAngle;
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < entries.size(); i++) {
                float sweep = Math.abs(entries.get(i).getValue()) / total * 360f;
                if (sweep > 0f) {
                    float r = i == highlighted ? radius + shift : radius;
                    oval.set(centerX - r, centerY - r, centerX + r, centerY + r);
                    paint.setColor(colorOf(set, i));
                    canvas.drawArc(oval, angle + gap / 2f, Math.max(0f, sweep - gap), true, paint);
                }
                angle += sweep;
            }
        }
        if (drawHoleEnabled && radius > 0f) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(centerX, centerY, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, radius * holeRadius / 100f, paint);
        }
        if (total > 0f) drawLabels(canvas, set, entries, total);
        if (drawCenterText && centerText.length() > 0) drawCenterText(canvas);
    }

    private int colorOf(PieDataSet set, int index) {
        List<Integer> colors = set.getColors();
        return colors == null || colors.isEmpty() ? Color.GRAY : colors.get(index % colors.size());
    }

    private void drawLabels(Canvas canvas, PieDataSet set, List<PieEntry> entries, float total) {
        float labelRadius = drawHoleEnabled ? radius * (1f + holeRadius / 100f) / 2f : radius * 0.6f;
        float angle = rotationAngle;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = Math.abs(entry.getValue()) / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            angle += sweep;
            if (sweep == 0f) continue;
            float x = centerX + (float) Math.cos(mid) * labelRadius;
            float y = centerY + (float) Math.sin(mid) * labelRadius;
            float value = usePercentValues ? Math.abs(entry.getValue()) / total * 100f : entry.getValue();
            // Without a formatter this stub writes the raw float, for example "3.0". The library
            // instead puts a default formatter on the data, with its decimals chosen from the
            // value range.
            String valueText = data.getValueFormatter() != null
                    ? data.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
            textPaint.setColor(data.getValueTextColor());
            textPaint.setTextSize(data.getValueTextSize() * density);
            canvas.drawText(valueText, x, y + textPaint.getTextSize(), textPaint);
            if (entry.getLabel() != null) {
                textPaint.setColor(entryLabelColor);
                textPaint.setTextSize(entryLabelTextSize * density);
                canvas.drawText(entry.getLabel(), x, y, textPaint);
            }
            Drawable icon = entry.getIcon();
            if (set.isDrawIconsEnabled() && icon != null) {
                int ix = (int) (x + set.getIconsOffset().x * density);
                int iy = (int) (y + set.getIconsOffset().y * density);
                int w = icon.getIntrinsicWidth() / 2, h = icon.getIntrinsicHeight() / 2;
                icon.setBounds(ix - w, iy - h, ix + w, iy + h);
                icon.draw(canvas);
            }
        }
    }

    private void drawCenterText(Canvas canvas) {
        float inner = radius * (drawHoleEnabled ? holeRadius / 100f : 1f);
        int width = (int) (inner * 2f * 0.8f);
        if (width <= 0) return;
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(12f * density);
        StaticLayout layout = new StaticLayout(centerText, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        canvas.save();
        canvas.translate(centerX - width / 2f, centerY - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    /** Draws the legend at the top right; returns the width it takes from the pie's room. */
    private float drawLegend(Canvas canvas, float top, float right) {
        List<PieEntry> entries = entries();
        if (entries == null || entries.isEmpty()) return 0f;
        textPaint.setTextSize(11f * density);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float form = 8f * density;
        float space = legend.getXEntrySpace() * density;
        float textWidth = 0f;
        for (PieEntry e : entries) if (e.getLabel() != null) textWidth = Math.max(textWidth, textPaint.measureText(e.getLabel()));
        float width = form + space + textWidth;
        float x = right - width;
        float rowHeight = textPaint.getTextSize() + legend.getYEntrySpace() * density;
        float y = top + legend.getYOffset() * density;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            paint.setColor(colorOf(data.getDataSet(), i));
            canvas.drawRect(x, y + (rowHeight - form) / 2f, x + form, y + (rowHeight + form) / 2f, paint);
            textPaint.setColor(Color.BLACK);
            String label = entries.get(i).getLabel();
            if (label != null) canvas.drawText(label, x + form + space, y + textPaint.getTextSize(), textPaint);
            y += rowHeight;
        }
        return legend.isDrawInsideEnabled() ? 0f : width + form;
    }

    private float angleOf(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(y - centerY, x - centerX));
        return (float) ((angle + 360.0) % 360.0);
    }

    /** Index of the slice under the point, or -1 for the hole or outside the pie. */
    private int sliceAt(float x, float y) {
        float total = total();
        double distance = Math.hypot(x - centerX, y - centerY);
        if (total <= 0f || distance > radius || (drawHoleEnabled && distance < radius * holeRadius / 100f)) return -1;
        float angle = ((angleOf(x, y) - rotationAngle) % 360f + 360f) % 360f;
        List<PieEntry> entries = entries();
        float start = 0f;
        for (int i = 0; i < entries.size(); i++) {
            start += Math.abs(entries.get(i).getValue()) / total * 360f;
            if (angle < start) return i;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastAngle = angleOf(downX, downY);
                lastMoveTime = event.getEventTime();
                angularVelocity = 0f;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && rotationEnabled && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    float angle = angleOf(event.getX(), event.getY());
                    float delta = ((angle - lastAngle) % 360f + 540f) % 360f - 180f;
                    long dt = Math.max(1L, event.getEventTime() - lastMoveTime);
                    angularVelocity = delta / dt * 1000f;
                    lastAngle = angle;
                    lastMoveTime = event.getEventTime();
                    setRotationAngle(rotationAngle + delta);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (dragDecelerationFrictionCoef > 0f) postOnAnimation(this::decelerate);
                } else if (highlightPerTapEnabled) {
                    performClick();
                    tap(sliceAt(event.getX(), event.getY()));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Selects the tapped slice, or clears the selection on a second tap or a tap off the pie. */
    private void tap(int index) {
        if (index < 0 || index == highlighted) {
            highlighted = -1;
            if (listener != null) listener.onNothingSelected();
        } else {
            highlighted = index;
            PieEntry entry = entries().get(index);
            if (listener != null) listener.onValueSelected(entry, new Highlight(index, entry.getValue(), 0));
        }
        invalidate();
    }

    /** One frame of the turn that goes on after a drag, slowing by the friction coefficient. */
    private void decelerate() {
        angularVelocity *= dragDecelerationFrictionCoef;
        if (Math.abs(angularVelocity) < 1f) return;
        // Each frame here is taken as a fixed 1/60 s, and the turn stops below 1 degree per
        // second. The library's touch listener instead scales each step by the real time between
        // frames.
        setRotationAngle(rotationAngle + angularVelocity / 60f);
        invalidate();
        postOnAnimation(this::decelerate);
    }
}
