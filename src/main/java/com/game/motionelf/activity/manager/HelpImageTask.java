/*
 * Timer callback posted on the slideshow's handler. It advances the owning activity by calling
 * showNext.
 */
package com.game.motionelf.activity.manager;

class HelpImageTask implements Runnable {
    final ActivityHelpImage owner;

    HelpImageTask(ActivityHelpImage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showNext();
    }
}
