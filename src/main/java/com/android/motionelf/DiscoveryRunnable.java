package com.android.motionelf;

/**
 * Posted to the service handler so enableNotifications runs off the GATT callback thread.
 */
class DiscoveryRunnable implements Runnable {
    final GattCallback gattCallback;

    DiscoveryRunnable(GattCallback callback) {
        gattCallback = callback;
    }

    @Override
    public void run() {
        gattCallback.owner.enableNotifications();
    }
}
