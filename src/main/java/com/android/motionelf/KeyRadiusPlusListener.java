/*
 * Plus-button listener for the key config dialog; the limit lives in the dialog's adjustRadius.
 */
package com.android.motionelf;

import android.view.View;

/**
 * Raises the radius by one, up to at most 255.
 */
class KeyRadiusPlusListener implements View.OnClickListener {
	KeyRadiusPlusListener(KeyConfigDialog keyConfigDialog) {
		owner = keyConfigDialog;
	}

	final KeyConfigDialog owner;

	@Override
	public void onClick(View v) {
		owner.adjustRadius(true);

	}
}
