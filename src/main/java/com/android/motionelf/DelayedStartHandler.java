/*
 * Relays any message as an empty what-1 message to the window's keyHandler, so a delayed post here
 * triggers that step later.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class DelayedStartHandler extends Handler
{
    final FloatingWindow window;

    DelayedStartHandler(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg)
    {
        window.keyHandler.sendEmptyMessage(1);
    }
}
