/*
 * Loads a file into the window when a message arrives with what 0 and a File object; any other
 * message is ignored.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

import java.io.File;

class FileHandler extends Handler
{
    final FloatingWindow window;

    FileHandler(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 0 && (msg.obj instanceof File))
        {
            window.loadFile(0, (File)msg.obj);
        }
    }
}
