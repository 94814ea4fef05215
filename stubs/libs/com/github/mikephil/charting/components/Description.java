/*
 * Stand-in for Description of MPAndroidChart (PhilJay), called members only: whether the chart
 * shows a description. No description text is ever set by the app, so there is nothing to draw.
 */
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
