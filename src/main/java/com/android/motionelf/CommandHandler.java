/*
 * Handler that turns small request codes into byte commands on KeyMapping's socket, so callers
 * need only send a message.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

/**
 * Sends KeyMapping's driver commands, chosen by arg1: 0 disable and 1 enable the mapping (command
 * 17), 2 ask for the driver version (18, answered by a status frame), 3 the rotation (16) of the
 * current screen for the saved rotation type.
 */
class CommandHandler extends Handler {
    final KeyMapping owner;

    CommandHandler(KeyMapping owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dispatch uses arg1, not what; any other value sends nothing.
        switch (msg.arg1) {
        case 0:
            owner.SocketWrite((byte) 17, (byte) 0, (byte) 0);
            break;
        case 1:
            owner.SocketWrite((byte) 17, (byte) 1, (byte) 0);
            break;
        case 2:
            owner.SocketWrite((byte) 18, (byte) 0, (byte) 0);
            break;
        case 3:
            // setGrivity runs first, then the saved rotationType is narrowed to a byte and sent.
            owner.setGrivity();
            owner.SetGsensorRotaion((byte) AppConfig.rotationType);
            break;
        }
    }
}
