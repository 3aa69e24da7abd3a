/*
 * Handler that drives the main screen's repeating loop of checks.
 */
package com.game.motionelf.activity;

import android.os.Handler;
import android.os.Message;

/**
 * The main screen's periodic tick (what 0, sent by onRetryTick): pending prompts, download lists
 * and the startup requests, then the next tick a second later (what 1).
 */
class MainHandler extends Handler {
    final ActivityMotionelf owner;

    MainHandler(ActivityMotionelf owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // A finishing or replaced screen drops the message without scheduling another one, so its
        // loop stops here.
        if (owner.isFinishing() || ActivityMotionelf.getInstance() != owner) {
            return;
        }
        if (msg.what == 0) {
            owner.checkPendingDialogs();
            owner.checkDownloadState();
            owner.requestStartupData();
            // The next tick is queued after the checks, and message 1 leads back through
            // onRetryTick, which closes the loop.
            sendEmptyMessageDelayed(1, 1000);
        } else if (msg.what == 1) {
            owner.onRetryTick();
        }
    }
}
