/*
 * Handler that applies air-mouse "on" results to a FloatingController on its looper's thread, the
 * counterpart of AirmouseOffHandler.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class AirmouseOnHandler extends Handler {
    final FloatingController owner;
    AirmouseOnHandler(FloatingController ref) {
        this.owner = ref;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 1 sets airmouseOn and redraws airmouseIcon to match. Message 2 calls reset, and any
        // other value does nothing.
        switch (msg.what) {
            case 1:
                owner.airmouseOn = true;
                // The icon is drawn from the field just written, so the two cannot disagree.
                owner.setRadioState(owner.airmouseIcon, owner.airmouseOn);
                break;
            case 2:
                owner.reset();
                break;
        }
    }
}
