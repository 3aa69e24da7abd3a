/*
 * Handler that ignores the content of each message and calls BleControllerService.startScan on the
 * looper of the thread that created it.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

/**
 * Every message, whatever its what, starts a scan on the owning service.
 */
class ScanStartHandler extends Handler {

	final BleControllerService owner;

	ScanStartHandler(BleControllerService bleControllerService) {
		owner = bleControllerService;
	}

	@Override
	public void handleMessage(Message msg) {

		owner.startScan();
	}
}
