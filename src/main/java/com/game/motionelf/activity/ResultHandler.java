/*
 * Main-thread target of MessageDispatcher.post.
 */
package com.game.motionelf.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the server answers (what 10, obj NetworkResult) on the main thread and lets the page
 * on show read the new data.
 */
class ResultHandler extends Handler {
    final ActivityMotionelf owner;

    ResultHandler(ActivityMotionelf owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only the page on show is refreshed, and nothing happens before the pages exist or while
        // currentFragmentId is -1, meaning none shown.
        if (msg.what == 10 && ActivityMotionelf.fragments != null && owner.currentFragmentId >= 0) {
            ActivityMotionelf.fragments[owner.currentFragmentId].refresh();
        }
    }
}
