/*
 * Any message starts a device scan, but only while UsbHost tracks no device, so requests during a
 * session or pending permission do nothing.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class ScanHandler extends Handler {
    final UsbHost owner;

    ScanHandler(UsbHost outer) {
        owner = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.currentDevice == null) {
            owner.scanDevices();
        }
    }
}
