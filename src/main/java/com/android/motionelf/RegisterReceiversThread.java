/*
 * Registers UsbHost's permission, attach and detach receivers off the constructing thread, then
 * posts the first device scan.
 */
package com.android.motionelf;

import android.content.IntentFilter;

class RegisterReceiversThread extends Thread {
    final UsbHost owner;

    RegisterReceiversThread(UsbHost outer) {
        owner = outer;
    }

    @Override
    public void run() {
        // The permission receiver exists before initUsbManager creates the PendingIntent, and the
        // scan is requested only after all three receivers are registered.
        owner.context.registerReceiver(owner.permissionReceiver, new IntentFilter("com.android.example.USB_PERMISSION"));
        owner.initUsbManager();
        owner.context.registerReceiver(owner.attachReceiver, new IntentFilter("android.hardware.usb.action.USB_DEVICE_ATTACHED"));
        owner.context.registerReceiver(owner.detachReceiver, new IntentFilter("android.hardware.usb.action.USB_DEVICE_DETACHED"));
        owner.requestReconnect();
    }
}
