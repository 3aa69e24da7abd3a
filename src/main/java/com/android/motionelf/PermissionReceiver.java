/*
 * Handles the USB permission result: when it is granted for the target device a session is opened
 * through UsbHost.openSession; when denied, currentDevice is cleared so the next scan message
 * looks for the device again.
 */
package com.android.motionelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;

class PermissionReceiver extends BroadcastReceiver {
    final UsbHost owner;

    PermissionReceiver(UsbHost outer) {
        owner = outer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getAction();
        synchronized (this) {
            UsbDevice deviceFromIntent = (UsbDevice) intent.getParcelableExtra("device");
            if (intent.getBooleanExtra("permission", false)) {
                if (owner.isTargetDevice(deviceFromIntent)) {
                    UsbHost.openSession(owner, deviceFromIntent);
                }
            } else {
                owner.currentDevice = null;
            }
        }
    }
}
