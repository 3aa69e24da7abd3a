package com.game.motionelf.activity;

/**
 * Starts the main screen's periodic tick once the pages are up.
 */
class SplashTask implements Runnable {
    final ActivityMotionelf owner;

    SplashTask(ActivityMotionelf owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.onRetryTick();
    }
}
