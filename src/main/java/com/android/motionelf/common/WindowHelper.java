/*
 * Static holder that is null until init stores a WindowManager, after which every caller shares
 * that one reference.
 */
package com.android.motionelf.common;

import android.view.WindowManager;

/**
 * Keeps the window manager the overlay windows are added to.
 */
public class WindowHelper {
    public static WindowManager windowManager = null;

    public static void init(WindowManager wm) {
        windowManager = wm;
    }
}
