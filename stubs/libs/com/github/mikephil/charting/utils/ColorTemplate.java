/*
 * Stand-in for ColorTemplate of MPAndroidChart (PhilJay), called members only: colour helpers.
 */
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class ColorTemplate {
    /** The colours behind the given colour resource ids, in order. */
    public static List<Integer> createColors(Resources resources, int[] colorResIds) {
        List<Integer> colors = new ArrayList<>();
        for (int id : colorResIds) colors.add(resources.getColor(id));
        return colors;
    }

    /** Android's holo light blue, #33B5E5. */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
