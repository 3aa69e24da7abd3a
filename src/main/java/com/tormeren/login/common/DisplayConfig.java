/*
 * Alias for DisplayUtil.init, so the login screens can set the shared screen metrics through it.
 */
package com.tormeren.login.common;

import android.util.DisplayMetrics;

import com.tormeren.common.DisplayUtil;

/**
 * The login screens' name for DisplayUtil.
 */
public class DisplayConfig {

    public static void init(DisplayMetrics metrics) {
        DisplayUtil.init(metrics);
    }
}
