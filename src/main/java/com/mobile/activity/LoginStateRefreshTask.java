/*
 * Lets a login-state refresh on mobile_activity_driver be passed around and run later, on
 * whichever thread runs it.
 */
package com.mobile.activity;

class LoginStateRefreshTask implements Runnable {

    final mobile_activity_driver driver;

    LoginStateRefreshTask(mobile_activity_driver driver) {
        this.driver = driver;
    }

    @Override
    public void run() {
        // Wraps refreshLoginState as a Runnable and holds no other state.
        driver.refreshLoginState();
    }
}
