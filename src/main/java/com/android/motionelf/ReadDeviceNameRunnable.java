/*
 * Runnable that reads the device name through the service held in the GattCallback's owner field,
 * and keeps no state besides that callback.
 */
package com.android.motionelf;

/**
 * Posted 1000 ms after discovery so the name read follows notification setup.
 */
class ReadDeviceNameRunnable implements Runnable {
    final GattCallback gattCallback;

    ReadDeviceNameRunnable(GattCallback callback) {
        gattCallback = callback;
    }

    @Override
    public void run() {
        gattCallback.owner.readDeviceName();
    }
}
