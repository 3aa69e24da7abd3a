package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class ReferenceClearHandler extends Handler
{
    final FloatingWindow window;

    ReferenceClearHandler(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Only what 0 drops the toast; other codes are ignored.
        if (msg.what == 0)
        {
            window.toast = null;
        }
    }
}
