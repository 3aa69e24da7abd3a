/*
 * On each message, counts orientationType down by one while it is positive and reapplies
 * pendingOrientation to the float menu. At zero, or with no menu, nothing happens.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler
{
    final FloatingWindow window;

    CountdownHandler(FloatingWindow window)
    {
        super();
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (window.floatMenu != null && window.orientationType > 0)
        {
            window.orientationType--;
            window.floatMenu.setLeftEnabled(window.pendingOrientation);
        }
    }
}
