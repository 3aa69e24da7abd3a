/*
 * Makes the main screen's fragment root visible, then calls refreshLocalData, so the pages are
 * shown before their data is reloaded.
 */
package com.game.motionelf.activity;

import android.view.View;

/**
 * With launch extras the pages stay hidden at first; this shows them and loads the user's data.
 */
class DelayedLoadTask implements Runnable {
    final ActivityMotionelf owner;

    DelayedLoadTask(ActivityMotionelf owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.rootFragmentView.setVisibility(View.VISIBLE);
        owner.refreshLocalData();
    }
}
