package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

/**
 * Every message, whatever its what, starts a scan on the owning service.
 */
class ScreenRefreshHandler extends Handler {

	final BleControllerService owner;

	ScreenRefreshHandler(BleControllerService bleControllerService) {
		owner = bleControllerService;
	}

	@Override
	public void handleMessage(Message msg) {

		owner.startScan();
	}
}
