/*
 * Handles press and release on the dialog's up and down buttons. A press sends one step at once
 * and starts the hold count, a release ends it, and both reset holdTicks. Returning true consumes
 * every event, so the buttons' own touch handling does not run.
 */
package com.android.motionelf;

import android.view.MotionEvent;
import android.view.View;

class RepeatTouchListener implements View.OnTouchListener {

	RepeatTouchListener(KeyConfigDialog keyConfigDialog) {
		owner = keyConfigDialog;
	}

	final KeyConfigDialog owner;

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (v == owner.downButton) {
				owner.downHeld = 1;
				owner.holdTicks = 0;
				owner.repeatHandler.sendEmptyMessage(1);
			} else if (v == owner.upButton) {
				owner.upHeld = 1;
				owner.holdTicks = 0;
				owner.repeatHandler.sendEmptyMessage(0);
			}

		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (v == owner.downButton) {
				owner.downHeld = 0;
				owner.holdTicks = 0;
			} else if (v == owner.upButton) {
				owner.upHeld = 0;
				owner.holdTicks = 0;
			}

		}

		return true;

	}
}
