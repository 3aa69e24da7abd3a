package com.android.motionelf;

import android.view.View;

/**
 * Closes after 100 ms without writing the selection back.
 */
class CancelClickListener2 implements View.OnClickListener {
	CancelClickListener2(KeyConfigDialog keyConfigDialog) {
		owner = keyConfigDialog;
	}

	final KeyConfigDialog owner;

	@Override
	public void onClick(View v) {
		owner.scheduleDismiss();

	}
}
