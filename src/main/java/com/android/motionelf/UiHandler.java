/*
 * Handler for BleControllerService whose handleMessage ignores every message; Runnables posted to
 * it still run.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class UiHandler extends Handler {
    final BleControllerService owner;

    UiHandler(BleControllerService outer) {
        owner = outer;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
