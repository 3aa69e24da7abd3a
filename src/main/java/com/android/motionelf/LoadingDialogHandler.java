/*
 * Calls hideDelayed() on the loading dialog for message 0 and ignores every other message.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class LoadingDialogHandler extends Handler {

	final ConfigItemDialog owner;

	LoadingDialogHandler(ConfigItemDialog configItemDialog) {
		owner = configItemDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0)

			owner.hideDelayed();

	}
}
