package com.android.motionelf;

/**
 * Posted 1000 ms after discovery so the name read follows notification setup.
 */
class DelayedStartRunnable implements Runnable {
    final GattCallback gattCallback;

    DelayedStartRunnable(GattCallback callback) {
        gattCallback = callback;
    }

    @Override
    public void run() {
        gattCallback.owner.readDeviceName();
    }
}
