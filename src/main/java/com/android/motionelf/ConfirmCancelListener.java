/*
 * On the cancel button, sends message 0 to the dialog's handler, then hides or removes the dialog.
 */
package com.android.motionelf;

import android.view.View;

class ConfirmCancelListener implements View.OnClickListener {
	ConfirmCancelListener(ConfirmDialog confirmDialog) {
		owner = confirmDialog;
	}


	final ConfirmDialog owner;

	@Override
	public void onClick(View v) {
		owner.notifyCancel();
		owner.dismissAfterDelay();

	}
}
