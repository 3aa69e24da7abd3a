/*
 * Calls the main screen's onRetryTick once; the ticks after that are driven by MainHandler.
 */
package com.game.motionelf.activity;

/**
 * Starts the main screen's periodic tick once the pages are up.
 */
class TickStartTask implements Runnable {
    final ActivityMotionelf owner;

    TickStartTask(ActivityMotionelf owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.onRetryTick();
    }
}
