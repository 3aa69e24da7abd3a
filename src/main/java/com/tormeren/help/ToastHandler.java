/*
 * Shows each message's String object as a long toast with the detection screen's context.
 */
package com.tormeren.help;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToastHandler extends Handler {
    final AcitivityDriverDetect activity;

    ToastHandler(AcitivityDriverDetect activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Toast.makeText(activity.context, (String) msg.obj, Toast.LENGTH_LONG).show();
    }
}
