/*
 * Stand-in for OnChartValueSelectedListener of MPAndroidChart (PhilJay), called members only:
 * told which slice a tap selected, or that a tap selected none.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
