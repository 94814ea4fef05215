/*
 * Stand-in for MPPointF of MPAndroidChart (PhilJay), called members only: an x, y offset.
 */
package com.github.mikephil.charting.utils;

public class MPPointF {
    public final float x;
    public final float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
