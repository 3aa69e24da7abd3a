/*
 * Handles the same mode codes as HintMessageHandler (100, 101 and 102), but 300 hands its payload
 * to handleConfig; 0 to 2 and any other code are ignored.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class ModeMessageHandler extends Handler {
    final FloatingController owner;
    ModeMessageHandler(FloatingController ref) {
        this.owner = ref;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 || msg.what == 1 || msg.what == 2) {
        } else if (msg.what == 100) {
            if (this.owner.modeState == 1) {
                this.owner.setModeActive(false);
                this.owner.sendMode(2);
            }
        } else if (msg.what == 101) {
            this.owner.sendMode(3);
        } else if (msg.what == 102) {
            // Example: modeState 2 deactivates and sends 1; any other value, including 1,
            // activates and sends 0.
            if (this.owner.modeState != 2) {
                this.owner.setModeActive(true);
                this.owner.sendMode(0);
            } else {
                this.owner.setModeActive(false);
                this.owner.sendMode(1);
            }
        } else if (msg.what == 300) {
            this.owner.handleConfig(msg.obj);
        }
    }
}
