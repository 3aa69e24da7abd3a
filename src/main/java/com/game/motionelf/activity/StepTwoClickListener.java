/*
 * Click handler for tutorial step 2, which compares the clicked view with the owner's show and
 * next buttons.
 */
package com.game.motionelf.activity;

import android.content.Intent;
import android.view.View;

import com.game.motionelf.R;
import com.game.motionelf.activity.manager.ActivityHelpImage;

/**
 * Show opens the help images, as in step 3; next goes on to step 3.
 */
class StepTwoClickListener implements View.OnClickListener {
    final ActivityTutorialStep2 owner;

    StepTwoClickListener(ActivityTutorialStep2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v == this.owner.showButton) {
            Intent intent = new Intent(this.owner, ActivityHelpImage.class);
            // The help screen gets a one-image list and a "period" of 2000, both read by
            // ActivityHelpImage; step 2 stays open under it.
            intent.putExtra("reslist", new int[] {
                    R.drawable.app_logo
            });
            intent.putExtra("period", 2000);
            this.owner.startActivity(intent);
        } else if (v == this.owner.nextButton) {
            // Finishing step 2 removes it from the back stack, so back from step 3 does not return
            // to it.
            this.owner.startActivity(new Intent(this.owner, ActivityTutorialStep3.class));
            this.owner.finish();
        }
    }
}
