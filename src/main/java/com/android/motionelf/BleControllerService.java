/*
 * Drives one BLE link to a game pad. It scans, connects by device or by address, enables
 * notifications on the UART TX characteristic and writes status frames to the RX characteristic.
 * It reports link changes to the key-mapping driver as 33-byte frames through
 * FloatingWindow.instance.keyMapping. The constructor registers the ACL link receiver and starts a
 * PollTask worker, while each call of checkConnectionLoop drops stuck connects, retries a
 * requested reconnect and auto-connects bonded pads. A link is usable only once connected and
 * deviceReady are both set, and its state fields are package-visible so the callback, handler and
 * worker objects created here can change them.
 */
package com.android.motionelf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import java.util.Set;
import java.util.UUID;

public class BleControllerService {
	// Bluetooth objects that we need to interact with
	private Context context = null;
    /**
     * Null when the device has no Bluetooth; most methods check it and return early.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * The single GATT client. fullDisconnect keeps it, so a later connect to the same address
     * reuses it; it is released only by closeGatt or by connecting to another address.
     */
    BluetoothGatt bluetoothGatt;
    /**
     * Address of the client held in bluetoothGatt; closeGatt clears it so the next connect builds
     * a new client.
     */
    private String deviceAddress;
    // 0 = disconnected, 1 = connecting, 2 = connected
    int connectionState = 0;
    boolean bleSupported = true;
    boolean destroyed = false;
    boolean autoConnect = false;
    boolean connected = false;
    private boolean reconnectRequested = false;
    /**
     * Set only by enableNotifications once notification setup succeeds, and cleared on every
     * disconnect path.
     */
    private boolean deviceReady = false;
    /**
     * Stops a second LE scan from starting while one is running.
     */
    private boolean scanning = false;
    /**
     * The currentConnectType of the last connection that became ready, or -1. A value of 1 makes
     * closeGatt start the tryConnectPause countdown.
     */
    private int preConnectState = -1;
    private int preErrorCode = 0;
    int retryLimit = 5;
    /**
     * Counts loop passes spent connecting without a link; the second such pass tears the attempt
     * down.
     */
    private int disconnectCount = 0;
    /**
     * Counts reconnect passes; it is reset at 5 and by resetCounters.
     */
    private int tryConnectTimes = 0; 
    // 0 = connected by device, 1 = connected by address, -1 = none
    private int currentConnectType = -1; 
    private int connectMode = 0; 
    /**
     * Countdown armed by closeGatt after a ready address connection closes; checkConnectionLoop
     * decrements it on each idle pass.
     */
    private int tryConnectPause = 0;
    private BroadcastReceiver linkReceiver = new BleLinkReceiver(this); 
    private String pendingDeviceName = ""; 
    /** Set when service discovery has been asked for on the current connection. */
    boolean serviceDiscovered = false;
    /** The PollTask worker runs while this is set and the service is not destroyed. */
    boolean running = false;
    int tickCount = 0;
    boolean resumed = false;

    /**
     * Standard Bluetooth SIG UUIDs for the HID, Device Information and Tx Power services, the
     * Firmware Revision String and Tx Power Level characteristics, and the Client Characteristic
     * Configuration descriptor.
     */
    public static final UUID HID_SERVICE = UUID.fromString("00001812-0000-1000-8000-00805f9b34fb");
    public static final UUID DEVICE_INFO_SERVICE = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    public static final UUID FIRMWARE_REVISION_CHARACTERISTIC = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    public static final UUID TX_POWER_SERVICE = UUID.fromString("00001804-0000-1000-8000-00805f9b34fb");
    public static final UUID TX_POWER_LEVEL_CHARACTERISTIC = UUID.fromString("00002a07-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** The characteristic whose read is the device name (its firmware revision). */
    static UUID characteristicUuid = FIRMWARE_REVISION_CHARACTERISTIC;

    /**
     * The UART-style service: data goes out by writes to RX (…0002) and comes in as notifications
     * from TX (…0003).
     */
    public static final UUID UART_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");

    public static final UUID UART_RX_CHARACTERISTIC = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID UART_TX_CHARACTERISTIC = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");

    /**
     * checkConnectionLoop sends message 0 here to ask for a scan, and startScan posts its
     * StopScanRunnable here as well.
     */
    public Handler scanHandler = new ScanStartHandler(this);
    private BluetoothAdapter.LeScanCallback bleScanCallback = new BleScanCallback(this);

    public Handler connectHandler = new ConnectHandler(this);

    public Handler uiHandler = new UiHandler(this);

    /**
     * Left, center and right add 0x01, 0x02 and 0x04 to the code sent by sendStatusFrame.
     */
    public boolean leftEnabled = true;
    public boolean rightEnabled = true;
    public boolean centerEnabled = true;
    private final BluetoothGattCallback gattCallback = new GattCallback(this);

    public Handler readNameHandler = new ReadDeviceNameHandler(this);
    private int cmdId = 0;

    /**
     * autoConnect starts on only when AppConfig.isModeOne() is true. The receivers and the worker
     * thread start only when a BluetoothManager and an adapter exist; otherwise bleSupported is
     * false and nothing else is set up.
     */
    public BleControllerService(Context ctx) {

        this.context = ctx;
        if (AppConfig.isModeOne())
            autoConnect = true;
        logMessage("BluetoothClient:create");

        boolean supported = true;

        // "bluetooth" is the platform's Context.BLUETOOTH_SERVICE name.
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService("bluetooth");
        if (manager == null) {
            logMessage("Ble not support!");
            supported = false;
        } else {
            this.bluetoothAdapter = manager.getAdapter();
            if (this.bluetoothAdapter == null) {
                logMessage("Ble not support!");
                supported = false;
            } else {
                registerReceivers();
                startWorker();
            }
        }
        this.bleSupported = supported;

    }

    /**
     * Result 0 is sent when a requested reconnect succeeds, and 1 when the retry gives up after
     * five passes. Without a FloatingWindow instance, the broadcast is dropped.
     */
    private void broadcastConnectResult(int result) {
        Intent intent = new Intent("tormeren_gamepad_service_event");
        intent.putExtra("action", "result_ble_event");
        intent.putExtra("ble_extra", result);
        if (FloatingWindow.instance != null) {
            FloatingWindow.instance.sendBroadcast(intent);
        }
    }

    private void broadcastVersion(String version) {
        Intent intent = new Intent("tormeren_gamepad_service_event");
        intent.putExtra("action", "version_ble_event");
        intent.putExtra("ble_extra", version);
        if (FloatingWindow.instance != null) {
            FloatingWindow.instance.sendBroadcast(intent);
        }
    }

    private void logMessage(String msg) {
    }

    static void logMessage(BleControllerService owner, String msg) {
        owner.logMessage(msg);
    }

    static void onDeviceNameRead(BleControllerService owner, String name) {
        // The read name is stored in ConfigFlags.deviceName before it is broadcast as the version
        // event.
        ConfigFlags.deviceName = name;
        owner.broadcastVersion(name);
    }

    /**
     * A connection counts once the GATT link is up: the driver is told (0x43 01) and status frames
     * may go out.
     */
    static void notifyConnectionChanged(BleControllerService owner, boolean value) {
        owner.connected = value;
        // bleState is 1 while linked and -1 otherwise.
        ControllerState.bleState = value ? 1 : -1;
        if (value) {
            owner.sendConnectCommand();
        }
        owner.logState(value);
    }

    /** The characteristics of a new connection are not ready until notifications are enabled. */
    void initCharacteristics() {
        deviceReady = false;
    }

    boolean checkReady() {
        return connected && deviceReady;
    }

    private void logState(boolean connectvalue) {
    }

    /**
     * fullDisconnect and closeGatt call this after sendDisconnectCommand, so the disconnect frame
     * still carries the real connect type before it falls back to -1.
     */
    private void resetCounters() {
        disconnectCount = 0;
        tryConnectTimes = 0;
        currentConnectType = -1;
    }

    /**
     * Any exception from the adapter reads as disabled.
     */
    final boolean isBluetoothEnabled() {
        boolean flag = false;
        try {
            if (bluetoothAdapter != null) {
                flag = bluetoothAdapter.isEnabled();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * The scanning flag prevents a second scan. A StopScanRunnable is posted 8 s later, and the flag
     * stays set until stopScan clears it.
     */
    final void startScan() {

        if (!scanning) {

            scanning = true;

            bluetoothAdapter.startLeScan(bleScanCallback);

            scanHandler.postDelayed(new StopScanRunnable(this), 8000L);

        }
        return;

    }

    final void stopScan() {

        if (!isBluetoothEnabled())
            return;

        if (!scanning)
            return;

        scanning = false;
        bluetoothAdapter.stopLeScan(bleScanCallback);

    }

    public int getConnectType() {
        return currentConnectType;
    }

    /**
     * Enables or disables notification on a give characteristic.
     * 
     * @param localCharacteristic
     *            Characteristic to act on.
     * @param flag
     *            If true, enable notification. False otherwise.
     */
    public void setCharacteristicNotify(BluetoothGattCharacteristic localCharacteristic, boolean flag) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.e("BluetoothClient", "BluetoothAdapter not initialized");
            return;
        }

        bluetoothGatt.setCharacteristicNotification(localCharacteristic, flag);

    }

    /**
     * The driver's answer to the X9E query: while the pad is there, bonded pads are connected by
     * themselves.
     */
    public void setAutoConnect(boolean isautoconnect) {
        if (isautoconnect) {
            autoConnect = true;
            return;
        }

        autoConnect = false;
    }

    /**
     * Returns true once a connect request has been issued, not when the link is up; the link is
     * reported later through gattCallback. A device connection is marked as type 0.
     */
    public boolean connectDevice(BluetoothDevice device, String address) {
        boolean flag = true;

        if (bluetoothAdapter == null || address == null) {
            Log.e("BluetoothClient", "BluetoothAdapter not initialized or unspecified address.");
            flag = false;
            return flag;
        }

        // For the same address with a live client, the client reconnects instead of a new one
        // being built.
        if (deviceAddress != null && address.equals(deviceAddress) && bluetoothGatt != null) {

            if (bluetoothGatt.connect()) {

                connectionState = 1;
                currentConnectType = 0;

            }
            else {

                Log.e("connect", "STATE_CONNECTING fail");
                flag = false;
                return flag;
            }
        }
        else {

            if (device == null) {
                Log.e("BluetoothClient", "Device not found.  Unable to connect.");
                flag = false;
                return flag;
            }

            // A client kept for another address is closed, or it would hold its slot for good.
            if (bluetoothGatt != null)
                bluetoothGatt.close();
            // With autoConnect false, the platform makes a direct connection attempt; every client
            // shares the one gattCallback.
            bluetoothGatt = device.connectGatt(context, false, gattCallback);
            deviceAddress = address;

            connectionState = 1;
            currentConnectType = 0;
        }

        return flag;
    }

    /**
     * Same as connectDevice, but the device is looked up by MAC address and marked as type 1. Type
     * 1 later selects byte 0x0a in the connect and disconnect frames and forces bit 0 of the
     * status code.
     */
    public boolean connectAddress(String macaddr) {
        boolean flag = true;

        if (bluetoothAdapter == null || macaddr == null) {
            Log.e("BluetoothClient", "BluetoothAdapter not initialized or unspecified address.");
            flag = false;
            return flag;
        }

        if (deviceAddress != null && macaddr.equals(deviceAddress) && bluetoothGatt != null) {

            if (bluetoothGatt.connect()) {

                connectionState = 1;
                currentConnectType = 1;

            }
            else {

                Log.e("connect", "STATE_CONNECTING fail");
                flag = false;
                return flag;
            }
        }
        else {

            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macaddr);
            if (device == null) {
                Log.e("BluetoothClient", "Device not found.  Unable to connect.");
                flag = false;
                return flag;
            }

            // A client kept for another address is closed, or it would hold its slot for good.
            if (bluetoothGatt != null)
                bluetoothGatt.close();
            bluetoothGatt = device.connectGatt(context, false, gattCallback);
            deviceAddress = macaddr;

            connectionState = 1;
            currentConnectType = 1;
        }

        return flag;
    }

    /**
     * Example: {0x05, 0x01, 0x02} returns true because the byte after the first 0x01 has bit 1
     * set. {0x01, 0x04, 0x01, 0x01} returns false because only the first marker counts, and a lone
     * trailing 0x01 also returns false.
     */
    public boolean containsFlag(byte data[]) {
        boolean found = false;
        if (data == null)
            return found;

        // Only the byte following the first 0x01 marker is inspected
        for (int i = 0; i < data.length; i++) {
            byte oneByte = data[i];
            if (oneByte != 1) {
                continue;
            }
            i++;
            if (i >= data.length) {
                break;
            }
            byte first = data[i];
            if ((first & 1) > 0 || (first & 2) > 0) {

                found = true;
            }
            break;
        }
        return found;
    }

    /**
     * Starts the reconnect retry path in checkConnectionLoop. preConnectState and tryConnectPause
     * are cleared so the pause countdown does not resume after the request ends.
     */
    public void requestReconnect() {
        reconnectRequested = true;
        preConnectState = -1;
        tryConnectPause = 0;
    }

    /**
     * The status frame is resent so the pad sees the change at once; while disconnected, only the
     * flag changes.
     */
    public void setLeftEnabled(boolean enable) {
        leftEnabled = enable;
        sendStatusFrame();
    }

    /**
     * Repacks a pad report of at least four bytes into a 33-byte driver frame. Bytes 0 and 1 go to
     * frame 18 and 20, each followed by a zero; bytes 2 and 3 go to 22 and 23. Bytes 4 and 5 go to
     * 10 and 11 when present, and bytes 11 to 13 go to 5 to 7 when the report has 14 or more
     * bytes. Without a key mapping, the report is ignored.
     */
    public void handleData(byte[] data) {

        if (FloatingWindow.instance == null || FloatingWindow.instance.keyMapping == null)
            return;
        if (data.length <= 3)
            return;

        byte frame[] = new byte[33];

        frame[0] = (byte) 0x41;
        frame[1] = (byte) 0x04;

        frame[2] = (byte) 0xFE;
        frame[3] = (byte) 0x66;

        frame[4] = (byte) 0x00;

        frame[6] = (byte) 0x00;
        frame[7] = (byte) 0x00;

        frame[8] = (byte) 0x00;
        frame[9] = (byte) 0x00;

        // With four or five bytes, frame bytes 10 and 11 stay zero.
        if (data.length >= 6) {
            frame[10] = data[4];
            frame[11] = data[5];
        }

        frame[18] = data[0];
        frame[19] = (byte) 0x0;

        frame[20] = data[1];
        frame[21] = (byte) 0x0;

        frame[22] = data[2];
        frame[23] = data[3];

        if (data.length >= 14) {
            // This overwrites the zeros set in frame 6 and 7 above; a report of 6 to 13 bytes
            // leaves frame 5 to 7 at zero.
            frame[5] = data[11];
            frame[6] = data[12];
            frame[7] = data[13];
        }

        FloatingWindow.instance.keyMapping.put33(frame);

    }

    /**
     * Each call starts another PollTask thread. running and ControllerState.activeCount are set
     * before the thread starts.
     */
    public void startWorker() {
        running = true;
        ControllerState.activeCount = 1;
        new Thread(new PollTask(this)).start();
    }

    /**
     * Data is dropped silently until enableNotifications marks the device ready. A missing UART
     * service or RX characteristic ends the connection through fullDisconnect.
     */
    public void writeRx(byte data[]) {

        if (bluetoothGatt == null)
            return;
        if (!deviceReady)
            return;

        BluetoothGattService service = bluetoothGatt.getService(UART_SERVICE);
        if (service == null) {
            logMessage("Rx service not found!");
            fullDisconnect();
            return;
        }
        else {
            BluetoothGattCharacteristic charateristic = service.getCharacteristic(UART_RX_CHARACTERISTIC);
            if (charateristic == null) {
                logMessage("Rx charateristic not found!");
                fullDisconnect();
                return;
            }
            else {

                charateristic.setValue(data);
                // writeCharacteristic only queues the write; its outcome arrives through the GATT
                // callback.
                bluetoothGatt.writeCharacteristic(charateristic);
                return;
            }
        }

    }

    /**
     * Each call runs one pass of connection upkeep and may block the caller. It can block for 2 s
     * after dropping a stuck connect, and for about 4.1 s per failed bonded pad during
     * auto-connect.
     */
    public void checkConnectionLoop() {
        if (bluetoothAdapter == null)
            return;

        // Report a pending reconnect once connected; drop a connection that stays in connecting
        if (connected && connectionState == 2) {
            if (reconnectRequested) {
                broadcastConnectResult(0);
                reconnectRequested = false;
            }
        } else if (!connected && connectionState == 1) {
            // The counter is reset only here and by resetCounters. disconnectGatt sets
            // connectionState to 0, so the next pass can take the retry branch.
            disconnectCount++;
            if (disconnectCount >= 2) {
                disconnectCount = 0;
                pendingDeviceName = "";
                disconnectGatt();
                try {
                    Thread.sleep(2000L);
                }
                catch (InterruptedException intex) {
                }
            }
        }

        // Connect Retry
        if (!connected && connectionState == 0) {

            // Retry path for requestReconnect. Passes 1 to 4 post a scan request, and pass 5
            // clears the request and broadcasts result 1.
            if (reconnectRequested) {

                tryConnectTimes++;

                if (tryConnectTimes >= 5) {

                    tryConnectTimes = 0;
                    reconnectRequested = false;
                    broadcastConnectResult(1);

                }
                else {

                    scanHandler.sendEmptyMessage(0);
                }

            }
            else {

                // After closeGatt ends a ready address connection, tryConnectPause starts at 200.
                // Every positive multiple of 4 posts a scan request, which is 50 posts in all. At zero
                // or below only stopScan runs, and the counter keeps going negative.
                if (preConnectState == 1) {

                    if (tryConnectPause > 0) {

                        if (tryConnectPause % 4 == 0) {
                            scanHandler.sendEmptyMessage(0);

                        }
                    }
                    else {
                        stopScan();
                    }

                    tryConnectPause--;

                }
                else if (autoConnect) {
                    // Each bonded pad whose lowercased name starts with the prefix is tried in
                    // turn, within the same pass.
                    Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
                    if (bondedDevices == null || bondedDevices.size() <= 0) {
                        return;
                    }

                    for (BluetoothDevice devices : bondedDevices) {
                        String name;
                        if (devices == null) {
                            continue;
                        }

                        name = devices.getName();
                        if (name == null) {
                            continue;
                        }

                        if (name.toLowerCase().startsWith("feizhix9e")) {
                            connectDevice(devices, devices.getAddress());
                            // The last ready type is cleared so the pause countdown is not taken
                            // after this attempt.
                            preConnectState = -1;
                            stopScan();

                            // Polls every 100 ms, with 21 sleeps and 20 checks of connectionState
                            // == 2, about 2.1 s in all. A link returns from the whole pass.
                            int count = 20;
                            while (true) {
                                try {
                                    Thread.sleep(100L);
                                }
                                catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                if (count <= 0) {
                                    break;
                                }

                                if (connectionState == 2) {
                                    return;
                                }

                                count--;
                            }

                            // A failed attempt is torn down before the next pad is tried. Because
                            // the type is 0, fullDisconnect also clears autoConnect, so later
                            // passes stop auto-connecting until setAutoConnect(true).
                            fullDisconnect();
                            try {
                                Thread.sleep(2000L);
                            }
                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * linkReceiver takes the device-found and ACL link actions; destroy unregisters it.
     */
    public void registerReceivers() {

        IntentFilter intentfilter = new IntentFilter("android.bluetooth.device.action.FOUND");
        intentfilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        intentfilter.addAction("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED");
        intentfilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");

        context.registerReceiver(linkReceiver, intentfilter);
    }

    /**
     * Setting destroyed ends the PollTask loop, as the running field's comment states. The GATT
     * link is not touched here.
     */
    public void destroy() {
        try {
            context.unregisterReceiver(linkReceiver);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        destroyed = true;
        ControllerState.activeCount = 0;
    }

    /** Ends the scan and the connection. */
    public void stop() {
        stopScan();
        fullDisconnect();
    }

    public void requestBluetoothEnable() {
        if (!isBluetoothEnabled()) {
            logMessage("request - BT not enabled yet");
            Intent intent = new Intent("tormeren_gamepad_service_event");
            intent.putExtra("action", "request_bluetooth_event");
            if (FloatingWindow.instance != null) {
                FloatingWindow.instance.sendBroadcast(intent);
            }
        }
    }

    /**
     * Tells the driver the link ended with the frame 0x43 0x00, a type byte and 0x01. The type
     * byte is 0x0a for an address connection and 0x02 otherwise, so this must run before
     * resetCounters clears the type.
     */
    public void sendDisconnectCommand() {
        if (FloatingWindow.instance == null || FloatingWindow.instance.keyMapping == null)
            return;

        byte[] disconnect = new byte[33];

        disconnect[0] = (byte) 0x43;
        disconnect[1] = (byte) 0x00;

        if (currentConnectType == 1) {
            disconnect[2] = (byte) 0x0a;
        }
        else if (currentConnectType == 0) {
            disconnect[2] = (byte) 0x02;
        }
        else {
            disconnect[2] = (byte) 0x02;
        }

        disconnect[3] = (byte) 0x01;
        FloatingWindow.instance.keyMapping.put33(disconnect);

        logMessage("disconnectGamepadDataBlueTooth");
    }

    /**
     * Sends the same layout with 0x43 0x01; notifyConnectionChanged calls it when a link comes up.
     */
    public void sendConnectCommand() {
        if (FloatingWindow.instance == null || FloatingWindow.instance.keyMapping == null)
            return;

        byte[] connect = new byte[33];
        connect[0] = (byte) 0x43;
        connect[1] = (byte) 0x01;

        if (currentConnectType == 1) {
            connect[2] = (byte) 0x0a;
        }
        else if (currentConnectType == 0) {
            connect[2] = (byte) 0x2;
        }
        else {
            connect[2] = (byte) 0x02;
        }

        connect[3] = (byte) 0x01;
        FloatingWindow.instance.keyMapping.put33(connect);

        logMessage("connectGamepadDataBlueTooth");
    }

    /**
     * Example: a device connection with left and center on, right off and ConfigFlags.stickCode 1
     * gives 0x01 + 0x02 + 0x08 = 0x0B, sent as AC 0B 00. For an address connection, bit 0 is set
     * whatever leftEnabled is.
     */
    public void sendStatusFrame() {

        if (!connected)
            return;
            
        byte frame[] = new byte[3];

        frame[0] = (byte) 0xAC;

        int statusCode = 0;

        if (currentConnectType == 0) {
            if (leftEnabled) {
                statusCode += 0x01;
            }
        }
        else if (currentConnectType == 1) {
            statusCode = 0x01;
        }

        if (centerEnabled) {
            statusCode += 0x02;
        }

        if (rightEnabled) {
            statusCode += 0x04;
        }

        if (ConfigFlags.stickCode == 1) {
            statusCode += 0x08;
        }

        frame[1] = (byte) statusCode;

        frame[2] = (byte) 0x00;
        writeRx(frame);
        
    }

    /**
     * Asks the client to disconnect but keeps it, so a reconnect to the same address can reuse it;
     * connectionState is left as it is. Clearing autoConnect for a device connection keeps
     * checkConnectionLoop from reconnecting the same bonded pad at once.
     */
    public void fullDisconnect() {

        if (bluetoothAdapter == null) {
            logMessage("BluetoothAdapter not initialized");
            return;
        }
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
        if (autoConnect && currentConnectType == 0) {
            autoConnect = false;
        }
        sendDisconnectCommand();
        logState(false);
        connected = false;
        deviceReady = false;
        resetCounters();

    }

    /**
     * Only drops the link and sets connectionState to 0. Unlike fullDisconnect, the driver gets no
     * disconnect frame and the counters stay.
     */
    public void disconnectGatt() {

        if (bluetoothAdapter == null || bluetoothGatt == null) {
            logMessage("BluetoothAdapter not initialized");
            return;
        }

        bluetoothGatt.disconnect();

        connectionState = 0;
        connected = false;
        deviceReady = false;
    }

    /**
     * Releases the client and forgets its address, so the next connect builds a new one. If the
     * last ready connection was by address, the 200-pass pause countdown starts.
     */
    public void closeGatt() {

        if (bluetoothGatt != null) {

            logMessage("mBluetoothGatt closed");
            deviceAddress = null;
            bluetoothGatt.close();
            bluetoothGatt = null;

            connectionState = 0;
            sendDisconnectCommand();
            logState(false);
            ControllerState.bleState = -1;
            connected = false;
            deviceReady = false;
            resetCounters();

            if (preConnectState == 1) {
                tryConnectPause = 200;
            }
        }

    }

    /**
     * Starts a read of the firmware revision characteristic in the device information service; the
     * value comes back through the GATT callback. If the service or the characteristic is missing,
     * nothing is read.
     */
    public void readDeviceName() {

        if (bluetoothGatt == null) {
            return;
        }

        BluetoothGattService service = bluetoothGatt.getService(DEVICE_INFO_SERVICE);
        if (service == null) {
            logMessage("Rx service not found!");

            return;
        }

        BluetoothGattCharacteristic charateristic = service.getCharacteristic(FIRMWARE_REVISION_CHARACTERISTIC);
        if (charateristic == null) {
            logMessage("Tx charateristic not found!");
        }
        else {
            int charaProp = charateristic.getProperties();
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {

                setCharacteristicNotify(charateristic, false);
            }
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {

                setCharacteristicNotify(charateristic, true);
            }

            bluetoothGatt.readCharacteristic(charateristic);
        }

    }

    /**
     * Turns on TX notifications both locally and by writing the enable value to the client
     * configuration descriptor. deviceReady and preConnectState are set only when both calls
     * return true. If the descriptor is missing, the device stays not ready and writeRx keeps
     * dropping data.
     */
    public void enableNotifications() {

        if (bluetoothGatt == null) {

            return;
        }

        boolean success1 = false;
        boolean success2 = false;
        BluetoothGattService service = bluetoothGatt.getService(UART_SERVICE);
        if (service == null) {
            logMessage("Rx service not found!");
            fullDisconnect();
            return;
        }
        else {

            BluetoothGattCharacteristic charateristic = service.getCharacteristic(UART_TX_CHARACTERISTIC);
            if (charateristic == null) {
                logMessage("Tx charateristic not found!");
                fullDisconnect();
                return;
            }
            else {
                success2 = bluetoothGatt.setCharacteristicNotification(charateristic, true);

                BluetoothGattDescriptor descriptor = charateristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                if (descriptor != null) {
                    byte[] val = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
                    descriptor.setValue(val);
                    success1 = bluetoothGatt.writeDescriptor(descriptor);
                    if (success2 && success1) {
                        deviceReady = true;

                        preConnectState = currentConnectType;
                    }
                }

            }

        }
    }

}
