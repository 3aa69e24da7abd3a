/*
 * Routes clicks on the driver screen to its actions by comparing the clicked view, by identity,
 * against the activity's view fields in order. The first match wins, and a view that matches none
 * of them does nothing.
 */
package com.mobile.activity;

import android.view.View;

import com.app.config.DriverState;

class DriverClickListener implements View.OnClickListener {

    final mobile_activity_driver driver;

    DriverClickListener(mobile_activity_driver driver) {
        this.driver = driver;
    }

    @Override
    public void onClick(View view) {
        if (view == driver.failWay1Button) {
            driver.openVideoTwo();
        } else if (view == driver.failWay2Button) {
            driver.openVideoOne();
        } else if (view == driver.feedbackButton) {
            driver.openFeedbackOrLogin();
        } else if (view == driver.scanX9Button) {
            driver.startScan();
        } else if (view == driver.scanX9eButton) {
            driver.onBluetoothCheck();
        } else if (view == driver.driverStateImage) {
            // The state image only triggers activation while DriverState.driver is negative, the
            // same value for which DriverStatusHandler draws the failed-driver state.
            if (DriverState.driver < 0) {
                driver.activateAssistant();
            }
        } else if (view == driver.testKeymappingButton) {
            driver.openKeymapping();
        } else if (view == driver.handleStateLayout) {
            driver.openHelpX9();
        } else if (view == driver.shortMsgButton) {
            driver.openForum();
        }
    }
}
