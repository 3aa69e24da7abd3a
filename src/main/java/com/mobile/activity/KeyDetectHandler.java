/*
 * Handler tied to the key-detect activity; its handleMessage is empty, so every message posted to
 * it is dropped.
 */
package com.mobile.activity;

import android.os.Handler;
import android.os.Message;

class KeyDetectHandler extends Handler
{

    final mobile_activity_key_detect activity;

    public void handleMessage(Message message)
    {
    }

    KeyDetectHandler(mobile_activity_key_detect activity)
    {
        this.activity = activity;
    }
}
