/*
 * Dispatches hint and mode messages for a FloatingController. 100 turns mode off and sends 2 only
 * while modeState is 1, and 101 sends 3. 102 deactivates and sends 1 when modeState is 2, and
 * otherwise activates and sends 0. 200 forwards its payload to handleAction, and 1012 and 1015
 * show hint toasts. Codes 0 to 2 and unknown codes do nothing.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

import com.game.motionelf.R;

class HintMessageHandler extends Handler {
    final FloatingController owner;
    HintMessageHandler(FloatingController ref) {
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
            if (this.owner.modeState != 2) {
                this.owner.setModeActive(true);
                this.owner.sendMode(0);
            } else {
                this.owner.setModeActive(false);
                this.owner.sendMode(1);
            }
        } else if (msg.what == 200) {
            this.owner.handleAction(msg.obj);
        } else if (msg.what == 1012) {
            // The 1012 hint is shown only when AppConfig.isModeOne is true, while 1015 always
            // shows.
            if (AppConfig.isModeOne()) {
                FloatingWindow.instance.showToast(this.owner.context.getResources().getString(R.string.str_hint_lt));
            }
        } else if (msg.what == 1015) {
            FloatingWindow.instance.showToast(this.owner.context.getResources().getString(R.string.str_hint_thumbr));
        }
    }
}
