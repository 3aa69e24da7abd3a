/*
 * Finishes the splash activity when run; how long it waits is decided by the code that posts it.
 */
package com.game.motionelf.activity;

/**
 * Closes the splash once the main screen has had time to open over it.
 */
class DelayedFallbackTask implements Runnable {
    final ActivityStart owner;

    DelayedFallbackTask(ActivityStart owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.finish();
    }
}
