/*
 * Counts messages; every fifth one resets the counter to zero and calls isOrientationAllowed, so
 * ten messages give two calls.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class PollCounterHandler extends Handler
{
    final FloatingWindow window;

    PollCounterHandler(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg)
    {
        window.interval = window.interval + 1;
        if (window.interval >= 5)
        {
            window.interval = 0;
            window.isOrientationAllowed();
        }
    }
}
