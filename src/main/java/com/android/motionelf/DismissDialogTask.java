/*
 * Removes the confirm dialog's window, then sends message 2 to the dialog's handler.
 */
package com.android.motionelf;

class DismissDialogTask implements Runnable {
	DismissDialogTask(ConfirmDialog confirmDialog) {
		owner = confirmDialog;
	}


	final ConfirmDialog owner;

	@Override
	public void run() {
		owner.remove();

		owner.handler.sendEmptyMessage(2);
	}
}
