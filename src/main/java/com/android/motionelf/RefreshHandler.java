/*
 * Calls the window's onTick for every message, ignoring its code and object.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler
{
    final FloatingWindow window;

    RefreshHandler(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg)
    {
        window.onTick();
    }
}
