/*
 * A Runnable that starts the driver screen's Bluetooth check, but only while driverOkLayout and
 * scanX9eButton are both visible.
 */
package com.mobile.activity;

import android.view.View;

class DriverAutoCheckTask implements Runnable {

    final mobile_activity_driver driver;

    DriverAutoCheckTask(mobile_activity_driver driver) {
        this.driver = driver;
    }

    @Override
    public void run() {
        if (driver.driverOkLayout.getVisibility() == View.VISIBLE && driver.scanX9eButton.getVisibility() == View.VISIBLE) {
            driver.onBluetoothCheck();
        }
    }
}
