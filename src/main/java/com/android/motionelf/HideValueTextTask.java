/*
 * Hides the key dialog's sensitivity value text; show() must have run first so that the view
 * exists.
 */
package com.android.motionelf;

import android.view.View;

class HideValueTextTask implements Runnable {
	HideValueTextTask(KeyConfigDialog keyConfigDialog) {
		owner = keyConfigDialog;
	}

	final KeyConfigDialog owner;

	@Override
	public void run() {
		owner.sensitivityText.setVisibility(View.GONE);

	}
}
