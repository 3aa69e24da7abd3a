/*
 * Broadcast receiver bound to a BleControllerService that reacts to Bluetooth link events for the
 * pad only.
 */
package com.android.motionelf;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Watches the system's Bluetooth link events for the pad: when the pad's link drops, a reconnect
 * is asked for, and its result is broadcast as result_ble_event.
 */
class BleLinkReceiver extends BroadcastReceiver {
    final BleControllerService target;

    BleLinkReceiver(BleControllerService target) {
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Only devices whose lower-cased name starts with BleScanCallback.NAME_PREFIX pass; a
        // missing device or name is ignored, so other Bluetooth links never trigger a reconnect.
        if (device == null || device.getName() == null
                || !device.getName().toLowerCase().startsWith(BleScanCallback.NAME_PREFIX)) {
            return;
        }
        // Any other action that reaches the receiver is dropped.
        if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            target.requestReconnect();
        }
    }
}
