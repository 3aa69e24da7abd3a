/*
 * Turns repeat messages into sensitivity steps on the key dialog: what 0 raises the value, what 1
 * lowers it, and other values are ignored.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class ConfigRepeatHandler extends Handler {
	ConfigRepeatHandler(KeyConfigDialog keyConfigDialog) {
		owner = keyConfigDialog;
	}

	final KeyConfigDialog owner;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.adjustSensitivity(true);
			break;
		case 1:
			owner.adjustSensitivity(false);
			break;
		}
	}
}
