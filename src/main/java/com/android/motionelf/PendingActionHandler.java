/*
 * On any message, ignoring what and obj, replays the owner's stored pendingAction through
 * handleAction; with no pending action it does nothing.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class PendingActionHandler extends Handler {
    final FloatingController owner;
    PendingActionHandler(FloatingController ref) {
        this.owner = ref;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.owner.pendingAction != null) {
            this.owner.handleAction(this.owner.pendingAction);
        }
    }
}
