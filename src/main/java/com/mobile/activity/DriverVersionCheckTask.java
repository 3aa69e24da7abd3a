/*
 * Lets a driver-version check on mobile_activity_driver be passed around and run later, on
 * whichever thread runs it.
 */
package com.mobile.activity;

class DriverVersionCheckTask implements Runnable {

    final mobile_activity_driver driver;

    DriverVersionCheckTask(mobile_activity_driver driver) {
        this.driver = driver;
    }

    @Override
    public void run() {
        // Wraps checkDriverVersion as a Runnable and holds no other state.
        driver.checkDriverVersion();
    }
}
