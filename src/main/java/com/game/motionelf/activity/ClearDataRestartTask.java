package com.game.motionelf.activity;

/**
 * Runnable that, when run, calls the main screen's restartApp and nothing else.
 */
class ClearDataRestartTask implements Runnable {
    final ActivityMotionelf owner;

    ClearDataRestartTask(ActivityMotionelf owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.restartApp();
    }
}
