/*
 * Runs startWorker() on the thread whose Looper the task was posted to.
 */
package com.android.motionelf;

class ShowLoadingTask implements Runnable {
	ShowLoadingTask(ConfigItemDialog configItemDialog) {
		owner = configItemDialog;
	}

	final ConfigItemDialog owner;

	@Override
	public void run() {

		owner.startWorker();

	}
}
