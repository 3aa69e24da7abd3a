/*
 * On the confirm button, sends message 1 to the dialog's handler, then hides or removes the
 * dialog.
 */
package com.android.motionelf;

import android.view.View;

class ConfirmOkListener implements View.OnClickListener {
	ConfirmOkListener(ConfirmDialog confirmDialog) {
		owner = confirmDialog;
	}


	final ConfirmDialog owner;

	@Override
	public void onClick(View v) {
		owner.notifyConfirm();
		owner.dismissAfterDelay();
	}
}
