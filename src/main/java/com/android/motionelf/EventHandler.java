/*
 * Handler that calls a window toggle for some message codes, then always asks the key handler to
 * re-check.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

/**
 * Pad plugged or unplugged (0 X9 in, 1 X9 out, 2 M3 in, 3 M3 out): an unplugged pad's key
 * indicator goes, then the config for the game in front is chosen again.
 */
class EventHandler extends Handler
{
    final FloatingWindow window;

    EventHandler(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Only what 1 and 3 call a toggle; 0, 2 and other values go straight to the re-check.
        if (msg.what == 1)
        {
            window.toggleShortcutHelper();
        }
        else if (msg.what == 3)
        {
            window.toggleCursorOverlay();
        }
        // Every message ends here with keyHandler message 1, whatever its code.
        window.keyHandler.sendEmptyMessage(1);
    }
}
