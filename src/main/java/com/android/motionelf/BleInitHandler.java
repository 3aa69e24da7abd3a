/*
 * Creates the BLE controller service on the floating window when a message arrives, but only in
 * mode one, when none exists yet and the device supports BLE.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class BleInitHandler extends Handler
{
    final FloatingWindow window;

    BleInitHandler(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (AppConfig.isModeOne() && window.floatMenu == null && window.hasBleFeature())
        {
            window.floatMenu = new BleControllerService(window.getApplicationContext());
        }
    }
}
