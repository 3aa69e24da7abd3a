/*
 * Receiver for the key-mapping service's broadcasts on the main screen. Each event first updates
 * DriverState; flags set on the owner are left for the main screen to act on later.
 */
package com.game.motionelf.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.config.DriverState;

/**
 * Events of the key-mapping service (extra "action"): a Bluetooth request, or the driver state
 * ("driver" below 0 means no working driver, which asks for its activation); the driver and pad
 * state is kept in DriverState.
 */
class ServiceEventReceiver extends BroadcastReceiver {
    final ActivityMotionelf owner;

    ServiceEventReceiver(ActivityMotionelf owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("action");
        // This update runs for every event, including ones whose action is not handled below.
        DriverState.update(intent);
        if ("request_bluetooth_event".equals(action)) {
            owner.bluetoothEnablePending = true;
        } else if ("driver".equals(action) || "all".equals(action)) {
            // A missing extra reads as -1 and so counts as no working driver.
            int driver = intent.getIntExtra("driver", -1);
            if (driver < 0) {
                owner.needDriverActivation = true;
            }
            // Only a driver above 0 counts as working. Example: driver 0 gives false here but does
            // not ask for activation, while -1 does both.
            owner.onServiceStatus(driver > 0);
        }
    }
}
