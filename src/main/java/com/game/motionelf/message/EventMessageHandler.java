/*
 * A Handler that reacts only to what 15 by calling MessageCenter.showBluetoothRequest; every other
 * message is ignored with no effect.
 */
package com.game.motionelf.message;

import android.os.Handler;
import android.os.Message;

/**
 * Service events: 15 the pad asks for Bluetooth.
 */
class EventMessageHandler extends Handler {
    final MessageCenter center;

    EventMessageHandler(MessageCenter center) {
        this.center = center;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 15) {
            center.showBluetoothRequest();
        }
    }
}
