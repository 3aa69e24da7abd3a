/*
 * Runnable posted by ActivityCheckPhoneDriver once a non-zero state arrives. It stores 1 or 2 and
 * finishes the screen.
 */
package com.tormeren.help;

import com.app.config.AppConfig;

/**
 * Sets AppConfig.driverCheckResult to 1 on success or 2 otherwise, then closes the screen.
 */
class SetCheckResultAndFinish implements Runnable {
    final ActivityCheckPhoneDriver activity;
    private final boolean success;

    SetCheckResultAndFinish(ActivityCheckPhoneDriver activity, boolean success) {
        this.activity = activity;
        this.success = success;
    }

    @Override
    public void run() {
        AppConfig.driverCheckResult = success ? 1 : 2;
        activity.finish();
    }
}
