/*
 * Handler that sends every message it gets to BleControllerService.readDeviceName, on the looper
 * of the thread that created it.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

/**
 * Any message, whatever its what code, triggers a device-name read.
 */
class ReadDeviceNameHandler extends Handler {
    final BleControllerService owner;

    ReadDeviceNameHandler(BleControllerService outer) {
        owner = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.readDeviceName();
    }
}
