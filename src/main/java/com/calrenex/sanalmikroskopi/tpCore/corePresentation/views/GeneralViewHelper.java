/*
 * Static helpers built on a context's display metrics and on InputMethodManager. They keep no
 * state of their own.
 */
package com.calrenex.sanalmikroskopi.tpCore.corePresentation.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen sizes, dp conversion and keyboard hiding shared by the screens.
 */
public class GeneralViewHelper {

    /**
     * Returns {width, height} of the screen in pixels.
     */
    public static int[] getScreenSizes(Context context) {
        // A null context falls back to the system resources, so callers may pass null.
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Keeps the {width, height} sizes whose long/short side ratio equals the screen's.
     */
    public static List<int[]> getResolutionSameRatioWithScreen(Activity activity, ArrayList<int[]> sizes) {
        // A null list gives null, while an empty list gives an empty result.
        if (sizes == null) {
            return null;
        }
        int[] screen = getScreenSizes(activity);
        // Long side over short side makes orientation irrelevant: a 1080x1920 screen and a
        // 1920x1080 size both give about 1.7778.
        float screenRatio = (float) Math.max(screen[0], screen[1]) / Math.min(screen[0], screen[1]);
        List<int[]> result = new ArrayList<>();
        for (int[] size : sizes) {
            float ratio = (float) Math.max(size[0], size[1]) / Math.min(size[0], size[1]);
            // A tolerance of 0.01 absorbs float rounding. A size with a zero side gives an
            // infinite or NaN ratio, which never passes and so is dropped.
            if (Math.abs(ratio - screenRatio) < 0.01f) {
                result.add(size);
            }
        }
        return result;
    }

    public static int dpToPx(int dp, Context context) {
        // The cast truncates the result: 10 dp at density 2.625 is 26.25 px, returned as 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void hideKeyboard(View view, Activity activity) {
        if (view == null || activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view's window token still lets the keyboard of this
        // window be closed.
        hideKeyboard(view != null ? view : activity.getWindow().getDecorView(), activity);
    }
}
