/*
 * Queues the message's object as a toast on the window; msg.obj must be a String or null, or the
 * cast throws.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class TextHandler extends Handler
{
    final FloatingWindow window;

    TextHandler(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg)
    {
        window.enqueueToast((String)msg.obj);
    }
}
