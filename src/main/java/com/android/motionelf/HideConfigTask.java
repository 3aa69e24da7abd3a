/*
 * Dismisses the key dialog and sends message 0 to its handler, but only while rootView is
 * non-null, because dismiss() dereferences rootView when not connected.
 */
package com.android.motionelf;

class HideConfigTask implements Runnable {
	HideConfigTask(KeyConfigDialog keyConfigDialog) {
		owner = keyConfigDialog;
	}

	final KeyConfigDialog owner;

	@Override
	public void run() {
		if (owner.rootView != null) {
			owner.dismiss();

			owner.handler.sendEmptyMessage(0);
		}
	}
}
