/*
 * Calls tutorial step 3's openMotionelf, the same call the step's next button makes at once.
 */
package com.game.motionelf.activity;

/**
 * Once the help images are up, the tutorial ends in the main screen.
 */
class DelayedHelpTask implements Runnable {
    final ActivityTutorialStep3 owner;

    DelayedHelpTask(ActivityTutorialStep3 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.openMotionelf();
    }
}
