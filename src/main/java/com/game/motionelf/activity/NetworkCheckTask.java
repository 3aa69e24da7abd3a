/*
 * Calls refreshNetworkState only while its owner is still the current main screen, so a task
 * posted by a replaced screen does nothing.
 */
package com.game.motionelf.activity;

/**
 * Checks the network state again while the device is offline.
 */
class NetworkCheckTask implements Runnable {
    final ActivityMotionelf owner;

    NetworkCheckTask(ActivityMotionelf owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (ActivityMotionelf.getInstance() == owner) {
            owner.refreshNetworkState();
        }
    }
}
