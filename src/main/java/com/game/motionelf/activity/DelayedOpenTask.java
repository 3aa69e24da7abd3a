/*
 * Calls the splash screen's openMotionelf when run, after whatever delay it is posted with.
 */
package com.game.motionelf.activity;

class DelayedOpenTask implements Runnable {
    final ActivityStart owner;

    DelayedOpenTask(ActivityStart owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.openMotionelf();
    }
}
