/*
 * Shows a notification chosen by the message's what code; the object is ignored.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class ModeHandler extends Handler
{
    final FloatingWindow window;

    ModeHandler(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg)
    {
        window.showNotification(msg.what);
    }
}
