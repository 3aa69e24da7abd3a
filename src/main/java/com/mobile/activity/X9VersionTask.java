/*
 * Shows the handle version line on the driver screen from AppState.x9Version when
 * DriverState.driver is positive and both x9Status and x9Type equal 1. Unlike DriverStatusHandler,
 * it does not skip an empty version string.
 */
package com.mobile.activity;

import android.view.View;

import com.app.config.DriverState;
import com.game.motionelf.R;
import com.game.motionelf.data.AppState;

class X9VersionTask implements Runnable {

    final mobile_activity_driver driver;

    X9VersionTask(mobile_activity_driver driver) {
        this.driver = driver;
    }

    @Override
    public void run() {
        if (DriverState.driver > 0 && DriverState.x9Status == 1 && DriverState.x9Type == 1) {
            driver.okDevVersionText.setVisibility(View.VISIBLE);
            driver.okDevVersionText.setText(String.format(driver.getResources().getString(R.string.phone_x9_version), AppState.x9Version));
        }
    }
}
