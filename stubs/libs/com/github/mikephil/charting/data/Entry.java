/*
 * Stand-in for Entry of MPAndroidChart (PhilJay), called members only: one value of a chart,
 * handed to OnChartValueSelectedListener for the selected slice.
 */
package com.github.mikephil.charting.data;

public class Entry {
    private final float y;

    public Entry(float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
