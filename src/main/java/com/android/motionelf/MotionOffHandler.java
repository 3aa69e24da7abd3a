/*
 * Handler that applies motion "off" results to a FloatingController on the thread of its looper,
 * so field and icon change in order with other queued work there.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class MotionOffHandler extends Handler {
    final FloatingController owner;
    MotionOffHandler(FloatingController ref) {
        this.owner = ref;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 1 clears motionOn and redraws motionIcon to match. Message 2 calls reset, and any
        // other value is ignored.
        switch (msg.what) {
            case 1:
                owner.motionOn = false;
                // The icon is drawn from the field just written, keeping the two in step.
                owner.setRadioState(owner.motionIcon, owner.motionOn);
                break;
            case 2:
                owner.reset();
                break;
        }
    }
}
