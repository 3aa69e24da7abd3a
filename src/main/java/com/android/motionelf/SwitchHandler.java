/*
 * Handler that passes each message's what, and its obj cast to String, to
 * FloatingWindow.onForegroundApp. An obj that is not a String throws ClassCastException.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

/** Applies the config for the package in obj (the test key mapping uses "com.test.keymapping"). */
class SwitchHandler extends Handler
{
    final FloatingWindow window;

    SwitchHandler(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg)
    {
        window.onForegroundApp(msg.what, (String) msg.obj);
    }
}
