/*
 * Handler that runs KeyMapping.keydata_parsing on its looper's thread for every message, whatever
 * its contents.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

/**
 * Runs KeyMapping's key and mouse step: key presses of the last report, and the picked mouse
 * position once its delay has run out.
 */
class MouseEventHandler extends Handler {
    final KeyMapping owner;

    MouseEventHandler(KeyMapping owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.keydata_parsing();
    }
}
