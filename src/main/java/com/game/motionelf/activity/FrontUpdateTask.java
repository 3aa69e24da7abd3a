/*
 * Hides the add-app screen's loading bar; since it changes a view, it has to run on the UI thread.
 */
package com.game.motionelf.activity;

import android.view.View;

class FrontUpdateTask implements Runnable {
    final ActivityAppAdd owner;

    FrontUpdateTask(ActivityAppAdd owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadingBar.setVisibility(View.GONE);
    }
}
