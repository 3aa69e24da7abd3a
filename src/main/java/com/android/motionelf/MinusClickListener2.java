package com.android.motionelf;

import android.view.View;

/**
 * Lowers the radius by one, down to at least 1.
 */
class MinusClickListener2 implements View.OnClickListener {
	MinusClickListener2(KeyConfigDialog keyConfigDialog) {
		owner = keyConfigDialog;
	}

	final KeyConfigDialog owner;

	@Override
	public void onClick(View v) {
		owner.adjustRadius(false);
	}
}
