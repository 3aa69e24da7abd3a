/*
 * Handler that forwards each message's what and its obj, without a cast, to
 * FloatingWindow.handleMessage on the looper of the thread that built it.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

/** Help view buttons, CommandReceiver and pad keys (frame 6, also those for the game hall) for the overlay: handleMessage. */
class TouchHandler extends Handler
{
    final FloatingWindow window;

    TouchHandler(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg)
    {
        window.handleMessage(msg.what, msg.obj);
    }
}
