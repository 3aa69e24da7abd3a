/*
 * Turns X9 detection results, sent as Message.what codes, into screen changes on
 * mobile_activity_driver. Because it uses the no-argument Handler constructor, it handles messages
 * on the looper of the thread that creates it.
 */
package com.mobile.activity;

import android.os.Handler;
import android.os.Message;

class X9DetectHandler extends Handler {

    final mobile_activity_driver driver;

    X9DetectHandler(mobile_activity_driver driver) {
        this.driver = driver;
    }

    @Override
    public void handleMessage(Message msg) {
        // Both known codes close the scan activity first. Codes other than 0 and 1 are ignored.
        switch (msg.what) {
            case 0:
                // The scan activity is closed before the result is shown, for both outcomes.
                driver.closeScanActivity();
                driver.showX9NotDetected();
                break;
            case 1:
                driver.closeScanActivity();
                driver.showX9Detected();
                break;
        }
    }
}
