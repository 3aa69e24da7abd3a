/*
 * Click handler for tutorial step 3: show starts the delayed help through startDelayedHelp, next
 * opens the main screen at once, and any other view does nothing.
 */
package com.game.motionelf.activity;

import android.view.View;

class StepThreeClickListener implements View.OnClickListener {
    final ActivityTutorialStep3 owner;

    StepThreeClickListener(ActivityTutorialStep3 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v == this.owner.showButton) {
            this.owner.startDelayedHelp();
        } else if (v == this.owner.nextButton) {
            this.owner.openMotionelf();
        }
    }
}
