/*
 * Flips the dialog between the primary and secondary bank through setPrimaryBank(), which also
 * swaps the button's image.
 */
package com.android.motionelf;

import android.view.View;

class ShiftToggleListener implements View.OnClickListener {
	ShiftToggleListener(KeyConfigDialog keyConfigDialog) {
		owner = keyConfigDialog;
	}

	final KeyConfigDialog owner;

	@Override
	public void onClick(View v) {
		if (owner.primaryBank) {
			owner.setPrimaryBank(false);
		} else {
			owner.setPrimaryBank(true);
		}

	}
}
