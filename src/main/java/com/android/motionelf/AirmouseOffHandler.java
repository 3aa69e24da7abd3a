/*
 * Handler that applies air-mouse "off" results to a FloatingController on the thread of the looper
 * it was built on, so field and icon change in order with other queued work there.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class AirmouseOffHandler extends Handler {
    final FloatingController owner;
    AirmouseOffHandler(FloatingController ref) {
        this.owner = ref;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 1 clears airmouseOn and redraws airmouseIcon to match. Message 2 calls reset, and any
        // other value does nothing.
        switch (msg.what) {
            case 1:
                owner.airmouseOn = false;
                // Passing the field just written keeps the icon in line with the stored flag.
                owner.setRadioState(owner.airmouseIcon, owner.airmouseOn);
                break;
            case 2:
                owner.reset();
                break;
        }
    }
}
