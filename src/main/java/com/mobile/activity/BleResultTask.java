/*
 * Carries one BLE result code to mobile_activity_driver as a Runnable, so the result can be acted
 * on later on whatever thread runs it. Both fields are fixed at construction.
 */
package com.mobile.activity;

class BleResultTask implements Runnable {

    final mobile_activity_driver driver;
    private final int action;

    BleResultTask(mobile_activity_driver driver, int action) {
        this.driver = driver;
        this.action = action;
    }

    @Override
    public void run() {
        // Action 1 shows BLE not connected and 2 shows a BLE connect error. Any other value does
        // nothing.
        switch (action) {
            case 1:
                driver.showBleNotConnected();
                break;
            case 2:
                driver.showBleConnectError();
                break;
        }
    }
}
