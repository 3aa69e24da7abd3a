/*
 * Enables and shows the overlay, sets the retry count to 2, stores the message code as the mouse
 * button key id and inserts a fixed event into the key mapping.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class KeyMappingHandler extends Handler
{
    final FloatingWindow window;

    KeyMappingHandler(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg)
    {
        window.overlayView.setEnabled(true);
        window.overlayView.setVisibility(View.VISIBLE);
        window.retryCount = 2;
        KeyMapping.MouseUpdate = false;
        KeyMapping.MouseBtnkeyID = msg.what;
        window.keyMapping.InsertEvent((short)9, (byte)1, (byte)0, (byte)0, (byte)0, (byte)15, (byte)-1);
    }
}
