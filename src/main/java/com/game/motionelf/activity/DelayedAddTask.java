/*
 * Runnable for the add-app screen: it sends the add-game event first and only then finishes the
 * screen.
 */
package com.game.motionelf.activity;

class DelayedAddTask implements Runnable {
    final ActivityAppAdd owner;

    DelayedAddTask(ActivityAppAdd owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.sendAddGameEvent();
        owner.finish();
    }
}
