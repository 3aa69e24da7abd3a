/*
 * Calls confirm on the owner only for message 0 whose String payload is listed in confirmTags
 * while an activeTag is set; any other message is dropped.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class ConfirmTagHandler extends Handler {
    final FloatingController owner;
    ConfirmTagHandler(FloatingController ref) {
        this.owner = ref;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && msg.obj != null && this.owner.confirmTags.contains((String) msg.obj) && this.owner.activeTag != null) {
            this.owner.confirm();
        }
    }
}
