/*
 * Extends FloatingActionMenu with a way to enable or disable its main button: setMenuEnabled finds
 * the last FloatingActionButton child and toggles it, doing nothing when none is found. Touch
 * events go straight to the parent class.
 */
package com.calrenex.sanalmikroskopi.tpCore.corePresentation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class TPFabMenu extends FloatingActionMenu {

    public TPFabMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TPFabMenu(Context context) {
        super(context);
    }

    public TPFabMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMenuEnabled(boolean enabled) {
        FloatingActionButton menuFab = findMenuFab();
        if (menuFab != null)
            menuFab.setEnabled(enabled);
    }

    /**
     * Scans children from last to first, so the FloatingActionButton with the highest index wins;
     * returns null when no child is one.
     */
    private FloatingActionButton findMenuFab() {
        for (int ii = getChildCount() - 1; ii >= 0; ii--) {
            View child = getChildAt(ii);
            if (child instanceof FloatingActionButton)
                return (FloatingActionButton) child;
        }

        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

}
