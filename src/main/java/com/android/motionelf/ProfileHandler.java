/*
 * Handler that passes each message's what and obj unchanged to the window's
 * handleSecondaryMessage.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

/** Second key byte of the driver's frame 6: handleSecondaryMessage. */
class ProfileHandler extends Handler
{
    final FloatingWindow window;

    ProfileHandler(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg)
    {
        window.handleSecondaryMessage(msg.what, msg.obj);
    }
}
