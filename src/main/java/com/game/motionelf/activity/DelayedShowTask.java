/*
 * Calls the main screen's onAfterLoad when run; the delay comes from the posting code.
 */
package com.game.motionelf.activity;

/**
 * Runs once the main screen has been shown for a while.
 */
class DelayedShowTask implements Runnable {
    final ActivityMotionelf owner;

    DelayedShowTask(ActivityMotionelf owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.onAfterLoad();
    }
}
