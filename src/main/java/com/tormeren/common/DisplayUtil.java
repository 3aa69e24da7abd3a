/*
 * Process-wide screen size and density in static fields. Until init runs they hold defaults of
 * 1280x720 and density 1.0, and init overwrites all three from the metrics given.
 */
package com.tormeren.common;

import android.util.DisplayMetrics;

/**
 * The screen's metrics, stored once a screen has read them.
 */
public class DisplayUtil {

    public static int screenWidth = 1280;
    public static int screenHeight = 720;

    /** Pixels per unscaled unit (the display density). */
    public static float scale = 1.0f;

    public static void init(DisplayMetrics metrics) {
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        scale = metrics.density;
    }

    public static void setDisplayMetrics(DisplayMetrics metrics) {
        init(metrics);
    }

    /**
     * Like setDisplayMetrics, another name that only delegates to init.
     */
    public static void setMetrics(DisplayMetrics metrics) {
        init(metrics);
    }
}
