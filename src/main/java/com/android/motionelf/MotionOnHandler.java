/*
 * Counterpart of MotionOffHandler, run on the looper it was built on so the field and icon change
 * on that thread.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 sets motionOn and redraws motionIcon to match. Message 2 calls reset, and any other value
 * is ignored.
 */
class MotionOnHandler extends Handler {
    final FloatingController owner;
    MotionOnHandler(FloatingController ref) {
        this.owner = ref;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                owner.motionOn = true;
                // Passing the field just written keeps the icon in line with the stored flag.
                owner.setRadioState(owner.motionIcon, owner.motionOn);
                break;
            case 2:
                owner.reset();
                break;
        }
    }
}
