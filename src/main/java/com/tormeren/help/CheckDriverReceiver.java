/*
 * Broadcast receiver that passes every driver state, including 0, to ActivityCheckPhoneDriver.
 */
package com.tormeren.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the floating service's driver state to the check screen.
 */
class CheckDriverReceiver extends BroadcastReceiver {
    final ActivityCheckPhoneDriver activity;

    CheckDriverReceiver(ActivityCheckPhoneDriver activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra arrives as 0, which the activity treats as still detecting.
        activity.onDriverState(intent.getIntExtra("driver", 0));
    }
}
