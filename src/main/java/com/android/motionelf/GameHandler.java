package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

/** Pad keys the driver marks for the game hall (frame 6, byte 3 = 0xFF): same actions as TouchHandler. */
class GameHandler extends Handler
{
    final FloatingWindow window;

    GameHandler(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg)
    {
        window.handleMessage(msg.what, msg.obj);
    }
}
