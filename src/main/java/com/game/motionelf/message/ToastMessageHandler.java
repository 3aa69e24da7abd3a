/*
 * A Handler that shows msg.obj as a short toast through MessageCenter; senders must put a String
 * there, or the cast throws.
 */
package com.game.motionelf.message;

import android.os.Handler;
import android.os.Message;

class ToastMessageHandler extends Handler {
    final MessageCenter center;

    ToastMessageHandler(MessageCenter center) {
        this.center = center;
    }

    @Override
    public void handleMessage(Message msg) {
        center.showMessage((String) msg.obj);
    }
}
