/*
 * Receives Bluetooth GATT events for BleControllerService and updates its state. Notifications and
 * most reads go to handleData as raw bytes, while a read of characteristicUuid is decoded as a
 * UTF-8 device name. On connect it waits for the service's GATT handle, starts service discovery,
 * sets ControllerState.variant from the device name and reports the connection; a successful
 * discovery then posts notification setup and, a second later, the name read on the service's
 * uiHandler. On disconnect it resets connectionState and closes the GATT.
 */
package com.android.motionelf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import java.io.UnsupportedEncodingException;

class GattCallback extends BluetoothGattCallback {
    final BleControllerService owner;

    GattCallback(BleControllerService outer) {
        owner = outer;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        owner.handleData(characteristic.getValue());
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        try {
            // Failed reads are dropped.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (characteristic.getUuid().equals(BleControllerService.characteristicUuid)) {
                    String nameStr = new String(characteristic.getValue(), "UTF-8");
                    BleControllerService.onDeviceNameRead(owner, nameStr);
                    return;
                }
                owner.handleData(characteristic.getValue());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        BleControllerService.logMessage(owner, "status=" + status + ",newState=" + newState);
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // Wait up to about 2 seconds for the GATT handle to be assigned
            int gattSleepCount = 20;
            while (owner.bluetoothGatt == null) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                gattSleepCount--;
                if (gattSleepCount <= 0) {
                    break;
                }
            }
            // If the handle never appears, the connection goes unreported: connectionState,
            // serviceDiscovered and listeners stay as they were.
            if (owner.bluetoothGatt != null) {
                owner.connectionState = 2;
                BleControllerService.logMessage(owner, "Connected to GATT server.");
                owner.bluetoothGatt.discoverServices();
                BleControllerService.logMessage(owner, "Attempting to start service discovery.");
                // Set as soon as discovery is requested, before onServicesDiscovered confirms it.
                owner.serviceDiscovered = true;
                if (owner.bluetoothGatt.getDevice() != null) {
                    String deviceName = owner.bluetoothGatt.getDevice().getName();
                    if (deviceName != null) {
                        // The longer name is tested first because any name containing it also
                        // contains the shorter one; names matching neither leave variant
                        // unchanged.
                        if (deviceName.toLowerCase().contains("feizhix9et")) {
                            ControllerState.variant = 1;
                        } else if (deviceName.toLowerCase().contains("feizhix9e")) {
                            ControllerState.variant = 0;
                        }
                    }
                }
                owner.initCharacteristics();
                BleControllerService.notifyConnectionChanged(owner, true);
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            BleControllerService.logMessage(owner, "Disconnected from GATT server.");
            // Runs on every disconnect whatever status reports, so closeGatt follows even an error
            // disconnect.
            owner.connectionState = 0;
            owner.closeGatt();
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            owner.uiHandler.post(new EnableNotificationsRunnable(this));
            // The name read is posted 1000 ms after the notification setup so the two requests are
            // not issued together; a failed discovery only logs and neither runs.
            owner.uiHandler.postDelayed(new ReadDeviceNameRunnable(this), 1000);
        } else {
            BleControllerService.logMessage(owner, "onServicesDiscovered received: " + status);
        }
    }
}
