/*
 * Every method here has an empty body and records nothing, unlike Umeng's SDK, which records and
 * uploads.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK (the served com.umeng.analytics:analytics has no
 * updateOnlineConfig): an analytics service is not rebuilt, so this keeps only what the app calls
 * and sends nothing.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void reportError(Context context, String error) {
    }
}
