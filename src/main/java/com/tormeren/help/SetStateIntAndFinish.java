package com.tormeren.help;

import com.app.config.AppConfig;

/**
 * Stores the given level unchanged in AppConfig.driverCheckResult, then closes the screen.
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
        AppConfig.driverCheckResult = this.state;
        driver.finish();
    }
}
