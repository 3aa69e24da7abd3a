package com.android.motionelf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Message;

class BleScanCallback implements BluetoothAdapter.LeScanCallback
{
    /** The start of the pad's Bluetooth name, in lower case. */
    static final String NAME_PREFIX = "feizhix9e";

    final BleControllerService scanner;

    BleScanCallback(BleControllerService scanner)
    {
        this.scanner = scanner;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord)
    {
        // Devices without a name are skipped.
        if (device != null && device.getName() != null)
        {
            // Lowercased so the prefix check ignores case.
            String name = device.getName().toLowerCase();
            // Filter by device name prefix
            if (!name.startsWith(NAME_PREFIX))
            {
                return;
            }

            // Skipped while connecting or in state 1, so no second device is sent during an
            // attempt.
            if (scanner.connected || scanner.connectionState == 1)
            {
                return;
            }

            // Filter by scan record contents
            if (!scanner.containsFlag(scanRecord))
            {
                return;
            }

            // Stop scanning once a matching device is found
            scanner.stopScan();

            // Send device via connect handler
            Message msg = new Message();
            // Scanning has already stopped, so only the first match is sent. what stays 0.
            msg.obj = device;
            scanner.connectHandler.sendMessage(msg);
        }
    }
}
