package com.calrenex.sanalmikroskopi.tpCore.corePresentation.views;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Hides the soft keyboard and reports when it opens or closes, judged from how much of the
 * activity's content the visible window frame covers.
 */
public class KeyboardUtils {

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    public static void hideKeyboard(Activity activity) {
        GeneralViewHelper.hideKeyboard(activity);
    }

    public static void addKeyboardToggleListener(Activity activity, final SoftKeyboardToggleListener listener) {
        final View root = activity.findViewById(android.R.id.content);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private Boolean lastVisible = null;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                root.getWindowVisibleDisplayFrame(frame);
                int fullHeight = root.getRootView().getHeight();
                // The keyboard is taken as open when it hides more than 15% of the screen.
                boolean visible = fullHeight > 0 && (fullHeight - frame.bottom) > fullHeight * 0.15;
                if (lastVisible == null || lastVisible != visible) {
                    lastVisible = visible;
                    listener.onToggleSoftKeyboard(visible);
                }
            }
        });
    }
}
