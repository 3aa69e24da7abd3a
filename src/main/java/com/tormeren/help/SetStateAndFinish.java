package com.tormeren.help;

import com.app.config.AppConfig;

/**
 * Sets AppConfig.driverCheckResult to 1 on success or 2 otherwise, then closes the screen.
 */
class SetStateAndFinish implements Runnable {
    final ActivityCheckPhoneDriver driver;
    private final boolean success;

    SetStateAndFinish(ActivityCheckPhoneDriver driver, boolean success) {
        this.driver = driver;
        this.success = success;
    }

    @Override
    public void run() {
        AppConfig.driverCheckResult = success ? 1 : 2;
        driver.finish();
    }
}
