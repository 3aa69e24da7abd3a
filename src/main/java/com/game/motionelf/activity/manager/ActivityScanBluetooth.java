/*
 * Registers ScanResultReceiver only for the activity's lifetime, from onCreate to onDestroy, and
 * shows a loading text in the meantime. The static instance lets outside code finish this screen.
 */
package com.game.motionelf.activity.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.game.motionelf.R;

/**
 * The "scanning for the X9 pad" screen. The driver screen opens it while the floating service
 * scans (BLE) or the input devices are read (2.4G), and closes it through instance when the scan
 * ends; it also closes itself when the service reports the X9 pad connected.
 */
public class ActivityScanBluetooth extends Activity {

    public static ActivityScanBluetooth instance;

    private BroadcastReceiver padReceiver = new ScanResultReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so outside code can reach the screen as soon as it exists.
        instance = this;
        setContentView(R.layout.loading_layout);
        ((TextView) findViewById(R.id.dialog_tv_textview)).setText(R.string.phone_scan_x9_ing);
        registerReceiver(padReceiver, new IntentFilter("tormeren_gamepad_service_event"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(padReceiver);
        // Clears the static only while it still points here, so a newer scan screen that was
        // created before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }
}
