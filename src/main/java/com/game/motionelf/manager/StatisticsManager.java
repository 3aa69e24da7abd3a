/*
 * A singleton wrapper over Umeng's MobclickAgent. init stores a context, and until it has run,
 * onEvent and onError drop their reports silently.
 */
package com.game.motionelf.manager;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Usage statistics (installs, download errors) sent through the analytics SDK.
 */
public class StatisticsManager {
    private static StatisticsManager instance = null;
    private Context context = null;

    public static StatisticsManager getInstance() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept instead of the caller's, so the singleton does not keep
        // an Activity alive.
        this.context = context.getApplicationContext();
    }

    public void onEvent(String event, String label) {
        if (context != null) {
            MobclickAgent.onEvent(context, event, label);
        }
    }

    public void onError(String error, String label) {
        if (context != null) {
            // The error and the label are joined with one space into a single report string.
            MobclickAgent.reportError(context, error + " " + label);
        }
    }
}
