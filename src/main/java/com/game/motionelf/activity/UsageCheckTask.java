package com.game.motionelf.activity;

/**
 * Checks the network state again while the device is offline.
 */
class UsageCheckTask implements Runnable {
    final ActivityMotionelf owner;

    UsageCheckTask(ActivityMotionelf owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (ActivityMotionelf.getInstance() == owner) {
            owner.refreshUsageState();
        }
    }
}
