/*
 * Creates the window's USB host helper when any message arrives; a second message replaces the
 * existing instance.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class InitHandler extends Handler
{
    final FloatingWindow window;

    InitHandler(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg)
    {
        window.statusHelper = new UsbHost(window.getApplicationContext());
    }
}
