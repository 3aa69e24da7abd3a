package com.tormeren.help;

import com.app.config.AppConfig;

/**
 * Stores the given level unchanged in AppConfig.level, then closes the screen.
 */
class SetLevelAndFinish implements Runnable {
    final ActivityCheckPhoneDriver activity;
    private final int level;

    SetLevelAndFinish(ActivityCheckPhoneDriver activity, int level) {
        this.activity = activity;
        this.level = level;
    }

    @Override
    public void run() {
        AppConfig.level = this.level;
        activity.finish();
    }
}
