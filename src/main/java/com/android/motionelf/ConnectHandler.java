/*
 * Handler that starts a connection for the device a message carries.
 */
package com.android.motionelf;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

/**
 * Connects the pad that the scan found (obj).
 */
class ConnectHandler extends Handler {
    final BleControllerService owner;

    ConnectHandler(BleControllerService owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // obj must hold a non-null BluetoothDevice; its address is passed along with it.
        BluetoothDevice device = (BluetoothDevice) msg.obj;
        owner.connectDevice(device, device.getAddress());
    }
}
