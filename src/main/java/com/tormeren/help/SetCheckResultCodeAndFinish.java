/*
 * Runnable behind the 5 s timeout: ActivityCheckPhoneDriver posts it with 0, so it records no
 * answer and finishes.
 */
package com.tormeren.help;

import com.app.config.AppConfig;

/**
 * Stores the given result code unchanged in AppConfig.driverCheckResult, then closes the screen.
 */
class SetCheckResultCodeAndFinish implements Runnable {
    final ActivityCheckPhoneDriver activity;
    private final int result;

    SetCheckResultCodeAndFinish(ActivityCheckPhoneDriver activity, int result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        AppConfig.driverCheckResult = this.result;
        activity.finish();
    }
}
