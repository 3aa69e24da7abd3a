/*
 * Loads the installed apps through AppManager on a worker thread, then sends message 0 to the
 * add-app screen's handler so the list is rebuilt there.
 */
package com.game.motionelf.activity;

import com.game.motionelf.manager.AppManager;

/**
 * Reads the installed apps off the main thread, then lets the screen show them.
 */
class AppLoadTask implements Runnable {
    final ActivityAppAdd owner;

    AppLoadTask(ActivityAppAdd owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppManager.getInstance().loadAppList(owner);
        owner.handler.sendEmptyMessage(0);
    }
}
