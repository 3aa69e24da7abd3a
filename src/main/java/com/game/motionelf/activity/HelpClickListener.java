/*
 * Calls the add-app screen's openHelpPage on any click of the view it is set on.
 */
package com.game.motionelf.activity;

import android.view.View;

class HelpClickListener implements View.OnClickListener {
    final ActivityAppAdd owner;

    HelpClickListener(ActivityAppAdd owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openHelpPage();
    }
}
