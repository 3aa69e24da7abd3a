/*
 * Cancel-button listener for the key config dialog; it only schedules the dismissal.
 */
package com.android.motionelf;

import android.view.View;

/**
 * Closes after 100 ms without writing the selection back.
 */
class KeyConfigCancelListener implements View.OnClickListener {
	KeyConfigCancelListener(KeyConfigDialog keyConfigDialog) {
		owner = keyConfigDialog;
	}

	final KeyConfigDialog owner;

	@Override
	public void onClick(View v) {
		owner.scheduleDismiss();

	}
}
