/*
 * Calls checkInputDevices on the given driver each time it is run, on the thread running it. The
 * same task can be run more than once.
 */
package com.mobile.activity;

/**
 * Wraps checkInputDevices as a Runnable and holds no other state.
 */
class InputDeviceCheckTask implements Runnable {

    final mobile_activity_driver driver;

    InputDeviceCheckTask(mobile_activity_driver driver) {
        this.driver = driver;
    }

    @Override
    public void run() {
        driver.checkInputDevices();
    }
}
