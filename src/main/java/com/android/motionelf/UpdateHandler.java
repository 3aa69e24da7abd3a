/*
 * Refreshes the window's input helper on every message, whatever code or object it carries.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler
{
    final FloatingWindow window;

    UpdateHandler(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg)
    {
        window.refreshInputHelper();
    }
}
