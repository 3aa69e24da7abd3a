/*
 * Logs every broadcast action it receives and, when the detached device is UsbHost's target, calls
 * onDisconnected, which clears sessionActive so the session thread's loop ends, forgets the
 * current device and sends the mode-off frame.
 */
package com.android.motionelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.util.Log;

class DetachReceiver extends BroadcastReceiver {
    final UsbHost owner;

    DetachReceiver(UsbHost outer) {
        owner = outer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.e("============Padworks UsbSock============", action);
        if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action) && owner.isTargetDevice((UsbDevice) intent.getParcelableExtra("device"))) {
            owner.onDisconnected();
        }
    }
}
