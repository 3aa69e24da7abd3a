/*
 * Main-thread handler that pops the current page for message 0; every other what value is ignored.
 */
package com.game.motionelf.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Back on any page but the home page (what 0).
 */
class BackHandler extends Handler {
    final ActivityMotionelf owner;

    BackHandler(ActivityMotionelf owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            owner.popFragment();
        }
    }
}
