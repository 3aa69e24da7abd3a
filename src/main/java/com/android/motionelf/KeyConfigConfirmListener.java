/*
 * Confirm-button listener for the key config dialog.
 */
package com.android.motionelf;

import android.view.View;

/**
 * Writes the selection to the bound key first, then closes after 100 ms.
 */
class KeyConfigConfirmListener implements View.OnClickListener {
	KeyConfigConfirmListener(KeyConfigDialog keyConfigDialog) {
		owner = keyConfigDialog;
	}

	final KeyConfigDialog owner;

	@Override
	public void onClick(View v) {

		// Applying comes before scheduling the dismissal, so the key holds the selection before
		// the dialog starts to close.
		owner.applyCurrentItem();
		owner.scheduleDismiss();

	}
}
