/*
 * Polls every 100 ms until stopped is set, counting ticks while the up or down button is held.
 * From the sixth tick, about 600 ms after the press, each tick sends a repeat message: 0 for up, 1
 * for down.
 */
package com.android.motionelf;

class HoldRepeatThread implements Runnable {
	HoldRepeatThread(KeyConfigDialog keyConfigDialog) {
		owner = keyConfigDialog;
	}

	final KeyConfigDialog owner;

	@Override
	public void run() {

		while (!owner.stopped) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (owner.upHeld == 1) {
				++owner.holdTicks;
				if (owner.holdTicks > 5) {

					owner.repeatHandler.sendEmptyMessage(0);
				}
			}

			if (owner.downHeld == 1) {
				++owner.holdTicks;
				if (owner.holdTicks > 5) {
					owner.repeatHandler.sendEmptyMessage(1);
				}
			}
		}

	}
}
