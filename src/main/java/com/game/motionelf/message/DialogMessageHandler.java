/*
 * A Handler that passes each message's data Bundle to MessageCenter.showConfirmDialog, so sending
 * a message requests a confirm dialog.
 */
package com.game.motionelf.message;

import android.os.Handler;
import android.os.Message;

class DialogMessageHandler extends Handler {
    final MessageCenter center;

    DialogMessageHandler(MessageCenter center) {
        this.center = center;
    }

    @Override
    public void handleMessage(Message msg) {
        center.showConfirmDialog(msg.getData());
    }
}
