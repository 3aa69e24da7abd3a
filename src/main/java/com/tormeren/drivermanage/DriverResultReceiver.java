/*
 * Broadcast receiver that MainActivity registers for the floating service's event and drops once a
 * final state arrives.
 */
package com.tormeren.drivermanage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the floating service's driver state; 0 (still detecting) is waited out.
 */
class DriverResultReceiver extends BroadcastReceiver {
	final MainActivity activity;

	DriverResultReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without a "driver" extra reads as 0 and is ignored like a still-detecting
		// state.
		int driver = intent.getIntExtra("driver", 0);
		if (driver != 0) {
			activity.showResult(driver);
		}
	}
}
