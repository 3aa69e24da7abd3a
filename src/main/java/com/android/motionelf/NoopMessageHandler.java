/*
 * Accepts messages for a FloatingController and changes nothing: codes 0 and 1 hit an empty
 * branch, and others are only read.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class NoopMessageHandler extends Handler {
    final FloatingController owner;
    NoopMessageHandler(FloatingController ref) {
        this.owner = ref;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 || msg.what == 1) {
        } else {
            int what = msg.what;
        }
    }
}
