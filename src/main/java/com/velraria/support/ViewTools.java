/*
 * Makes a view focusable and gives it the focus, under three names that all do the same, plus a
 * helper that selects a text view so its marquee can run.
 */
package com.velraria.support;

import android.view.View;
import android.widget.TextView;

/**
 * Focus and look of views on TV screens, where the remote moves the focus.
 */
public class ViewTools {

    public static void requestInitialFocus(View view) {
        view.setFocusable(true);
        view.requestFocus();
    }

    public static void setupBackButton(View view) {
        requestInitialFocus(view);
    }

    public static void initFocus(TextView view) {
        requestInitialFocus(view);
    }

    /** Lets a long one-line text scroll. */
    public static void applyStyle(TextView view) {
        view.setSelected(true);
    }
}
