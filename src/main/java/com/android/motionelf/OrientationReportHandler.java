/*
 * Handler that sends an orientation value to the driver through KeyMapping's socket.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

/**
 * Reports the screen orientation the overlay found (what: 1 for 180/270 degrees, 0 for 0/90) to
 * the driver as command 19; the driver echoes it in its status frames (AppConfig.driverOrientation).
 */
class OrientationReportHandler extends Handler {
    final KeyMapping owner;

    OrientationReportHandler(KeyMapping owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // what is narrowed to a byte and sent after command 19, followed by four zero bytes; any
        // what is passed on unchecked.
        owner.SocketWrite4((byte) 19, (byte) msg.what, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
    }
}
