/*
 * Receiver the scan screen registers for the service's event broadcast; it holds that screen to
 * finish it.
 */
package com.game.motionelf.activity.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the scan screen once the floating service reports the X9 pad (extra x9 = 1).
 */
class ScanResultReceiver extends BroadcastReceiver {
    final ActivityScanBluetooth activity;

    ScanResultReceiver(ActivityScanBluetooth activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as -1, and any value other than 1 is ignored, so the screen stays
        // up.
        if (intent.getIntExtra("x9", -1) == 1) {
            activity.finish();
        }
    }
}
