/*
 * Toggles the touch controller's help display on every message, whatever its code. Nothing happens
 * before the touch controller exists.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class DialogDismissHandler extends Handler
{
    final FloatingWindow window;

    DialogDismissHandler(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (window.touchController != null)
        {
            window.touchController.toggleHelp();
        }
    }
}
