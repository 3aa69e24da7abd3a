package com.tormeren.help;

import com.app.config.AppConfig;

/**
 * Stores the given level unchanged in AppConfig.level, then closes the screen.
 */
class SetStateIntAndFinish implements Runnable {
    final ActivityCheckPhoneDriver driver;
    private final int state;

    SetStateIntAndFinish(ActivityCheckPhoneDriver driver, int state2) {
        this.driver = driver;
        this.state = state2;
    }

    @Override
    public void run() {
        AppConfig.level = this.state;
        driver.finish();
    }
}
