/*
 * Minus-button listener for the key config dialog; the limit lives in the dialog's adjustRadius.
 */
package com.android.motionelf;

import android.view.View;

/**
 * Lowers the radius by one, down to at least 1.
 */
class KeyRadiusMinusListener implements View.OnClickListener {
	KeyRadiusMinusListener(KeyConfigDialog keyConfigDialog) {
		owner = keyConfigDialog;
	}

	final KeyConfigDialog owner;

	@Override
	public void onClick(View v) {
		owner.adjustRadius(false);
	}
}
