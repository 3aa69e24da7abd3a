/*
 * Runnable that asks the GATT callback's owning service to enable notifications.
 */
package com.android.motionelf;

/**
 * Posted to the service handler so enableNotifications runs off the GATT callback thread.
 */
class EnableNotificationsRunnable implements Runnable {
    final GattCallback gattCallback;

    EnableNotificationsRunnable(GattCallback callback) {
        gattCallback = callback;
    }

    @Override
    public void run() {
        // Reaches the service through the callback's owner field.
        gattCallback.owner.enableNotifications();
    }
}
