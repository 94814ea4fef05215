/*
 * Stand-in for PercentFormatter of MPAndroidChart (PhilJay), called members only: writes a slice
 * value with one decimal and a percent sign, e.g. "25.0 %". With a chart that does not use
 * percent values the number is written without the sign.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.text.DecimalFormat;

public class PercentFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");
    private final PieChart chart;

    public PercentFormatter(PieChart chart) {
        this.chart = chart;
    }

    public String getFormattedValue(float value) {
        boolean percent = chart == null || chart.isUsePercentValuesEnabled();
        return format.format(value) + (percent ? " %" : "");
    }
}
