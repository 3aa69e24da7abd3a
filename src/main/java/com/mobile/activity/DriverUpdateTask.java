package com.mobile.activity;

class DriverUpdateTask implements Runnable {

    final mobile_activity_driver driver;

    DriverUpdateTask(mobile_activity_driver driver) {
        this.driver = driver;
    }

    @Override
    public void run() {
        // Wraps refreshLoginState as a Runnable and holds no other state.
        driver.refreshLoginState();
    }
}
