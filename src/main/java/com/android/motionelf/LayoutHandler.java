/*
 * Calls the window's stopAllHelpers on every message, ignoring its code and object.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class LayoutHandler extends Handler
{
    final FloatingWindow window;

    LayoutHandler(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg)
    {
        window.stopAllHelpers();
    }
}
