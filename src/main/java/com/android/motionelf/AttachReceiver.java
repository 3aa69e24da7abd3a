/*
 * On a USB attach broadcast with no session running, waits 2 seconds and, if the attached device
 * is the one UsbHost targets, asks UsbHost to rescan rather than opening the device from the
 * intent directly.
 */
package com.android.motionelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;

class AttachReceiver extends BroadcastReceiver {
    final UsbHost owner;

    AttachReceiver(UsbHost outer) {
        owner = outer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.hardware.usb.action.USB_DEVICE_ATTACHED".equals(action)) {
            UsbDevice deviceFromIntent = (UsbDevice) intent.getParcelableExtra("device");
            if (!owner.sessionActive) {
                try {
                    // Blocks the thread delivering the broadcast; an interrupt only prints its
                    // stack trace and the device check still runs.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (owner.isTargetDevice(deviceFromIntent)) {
                    owner.requestReconnect();
                }
            }
        }
    }
}
