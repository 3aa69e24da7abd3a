/*
 * Robolectric tests of the BLE pad link, driven through shadow Bluetooth objects and the service's
 * own callbacks. Scans are fed advertisement records by hand, and the GATT client the float menu
 * opens is given shadow services. Connection, discovery, reads and notifications are then called
 * on its callback in the order a real stack would call them. The results are checked through the
 * service's fields, its broadcast events, the bytes it writes to the pad and the frames and modes
 * the driver daemon records.
 */
package com.android.motionelf;

import static com.android.motionelf.LinkTestSupport.event;
import static com.android.motionelf.LinkTestSupport.frame;
import static com.android.motionelf.LinkTestSupport.mode;
import static com.android.motionelf.LinkTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import driver.DriverDaemon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LocalSocketShadows.ShadowSocket.class, LocalSocketShadows.ShadowServerSocket.class})
public class BleControllerServiceTest {
    // Set by startWithBle; tearDown stops it so one test's service does not outlive that test.
    FloatingWindow window;

    @After
    public void tearDown() {
        LinkTestSupport.stop(window);
    }

    // Turns on the BLE system feature and the adapter before the window starts, so the service
    // finds BLE usable from its first check; the adapter is returned for scan and device shadows.
    BluetoothAdapter startWithBle() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        window = LinkTestSupport.startWindow();
        return adapter;
    }

    @Test
    public void scanTakesOnlyPadsWithTheConfigFlag() throws Exception {
        BluetoothAdapter adapter = startWithBle();
        window.floatMenu.startScan();
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
        BluetoothDevice other = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(other).setName("keyboard");
        BluetoothDevice pad = adapter.getRemoteDevice("00:11:22:33:44:55");
        // The name is the prefix in upper case, and the later connection to this same device shows
        // that the name check accepts that form.
        shadowOf(pad).setName(BleScanCallback.NAME_PREFIX.toUpperCase());
        // None of these three records leads to a client: the first device fails on its name, and
        // the pad's two short records are not taken; idling the main looper lets anything they
        // posted run before the null check.
        scan.onLeScan(other, -40, new byte[] {2, 1, 6});
        scan.onLeScan(pad, -40, new byte[] {1, 4});
        scan.onLeScan(pad, -40, new byte[] {1});
        ShadowLooper.idleMainLooper();
        assertNull(window.floatMenu.bluetoothGatt);

        // The same pad with this record is taken; the client appears later, so the test polls for
        // the field.
        scan.onLeScan(pad, -40, new byte[] {5, 1, 2});
        waitFor(() -> window.floatMenu.bluetoothGatt != null);

        // The stuck link is dropped and the next scan finds another pad: the old client is closed.
        BluetoothGatt first = window.floatMenu.bluetoothGatt;
        window.floatMenu.disconnectGatt();
        window.floatMenu.startScan();
        BluetoothDevice next = adapter.getRemoteDevice("00:11:22:33:44:77");
        shadowOf(next).setName(BleScanCallback.NAME_PREFIX);
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(next, -40, new byte[] {5, 1, 2});
        waitFor(() -> window.floatMenu.bluetoothGatt != first);
        assertTrue(shadowOf(first).isClosed());
    }

    @Test
    public void scanConnectNotifyAndDisconnect() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = startWithBle();
        DriverDaemon daemon = DriverDaemon.instance;
        // Waits until the daemon has recorded a frame with id 16 before any BLE step, so the
        // window's link to the daemon is up.
        waitFor(() -> frame(daemon, 16) != null);
        // The worker watches the link from its third second on.
        waitFor(() -> window.floatMenu.tickCount >= 3);

        // This time the scan is started by the service's broadcast, and waiting for exactly one
        // registered callback covers the receiver running later.
        context.sendBroadcast(new Intent("tormeren_floating_service_event").putExtra("action", "ble_scan_event"));
        waitFor(() -> shadowOf(adapter).getLeScanCallbacks().size() == 1);
        BluetoothDevice pad = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(pad).setName(BleScanCallback.NAME_PREFIX + "t-1");
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(pad, -40, new byte[] {2, 1, 6});
        waitFor(() -> window.floatMenu.bluetoothGatt != null);

        BluetoothGatt gatt = window.floatMenu.bluetoothGatt;
        // Builds what the service looks for: UART with a notifying TX that carries its client
        // config descriptor and a writable RX, plus device info with a readable firmware revision.
        BluetoothGattService uart = new BluetoothGattService(BleControllerService.UART_SERVICE, 0);
        BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(
                BleControllerService.UART_TX_CHARACTERISTIC, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        tx.addDescriptor(new BluetoothGattDescriptor(BleControllerService.CLIENT_CHARACTERISTIC_CONFIG, 0));
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(
                BleControllerService.UART_RX_CHARACTERISTIC, BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        uart.addCharacteristic(tx);
        uart.addCharacteristic(rx);
        BluetoothGattService info = new BluetoothGattService(BleControllerService.DEVICE_INFO_SERVICE, 0);
        BluetoothGattCharacteristic firmware = new BluetoothGattCharacteristic(
                BleControllerService.FIRMWARE_REVISION_CHARACTERISTIC, BluetoothGattCharacteristic.PROPERTY_READ, 0);
        info.addCharacteristic(firmware);
        shadowOf(gatt).addDiscoverableService(uart);
        shadowOf(gatt).addDiscoverableService(info);
        // Without this, the shadow refuses setCharacteristicNotification on TX.
        shadowOf(gatt).allowCharacteristicNotification(tx);

        BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
        callback.onConnectionStateChange(gatt, 0, BluetoothGatt.STATE_CONNECTED);
        // Variant 1 is set as soon as the link reports connected, before any discovery.
        assertEquals(1, ControllerState.variant);
        // Connected, not yet ready (the main looper waits): the worker reports the scan's result.
        for (int i = 0; i < 150 && event("result_ble_event") == null; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, event("result_ble_event").getIntExtra("ble_extra", -1));
        // The daemon's mode 1 reads 1 once the pad is connected, and goes back to 0 after the
        // disconnect below.
        waitFor(() -> mode(daemon, 1) == 1);

        callback.onServicesDiscovered(gatt, 0);
        // Runs the main looper for a simulated second so the steps queued after discovery run; the
        // firmware read is then answered with 2.1, which comes back as the version event.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        firmware.setValue("2.1".getBytes("UTF-8"));
        callback.onCharacteristicRead(gatt, firmware, 0);
        assertEquals("2.1", event("version_ble_event").getStringExtra("ble_extra"));

        // Ready: status frames go to the pad.
        waitFor(() -> shadowOf(gatt).getLatestWrittenBytes().length == 3);
        // Flags: left (as the overlay last set it), center, right.
        byte flags = (byte) ((window.floatMenu.leftEnabled ? 1 : 0) | 6);
        assertArrayEquals(new byte[] {(byte) 0xAC, flags, 0}, shadowOf(gatt).getLatestWrittenBytes());

        // A 14-byte report: the daemon's 0x41 frame gets 0x41, 4, 0xFE, 0x66, 0, then the report's
        // last three bytes 7, 8, 9; the fifth report byte lands at index 10 and the first at index
        // 18.
        tx.setValue(new byte[] {1, 2, 3, 4, 5, 6, 0, 0, 0, 0, 0, 7, 8, 9});
        callback.onCharacteristicChanged(gatt, tx);
        waitFor(() -> frame(daemon, 0x41) != null);
        byte[] report = frame(daemon, 0x41);
        assertArrayEquals(new byte[] {0x41, 4, (byte) 0xFE, 0x66, 0, 7, 8, 9}, java.util.Arrays.copyOf(report, 8));
        assertEquals(5, report[10]);
        assertEquals(1, report[18]);
        // A four-byte report: buttons and sticks only.
        tx.setValue(new byte[] {9, 2, 3, 4});
        callback.onCharacteristicChanged(gatt, tx);
        // Index 18 follows the new first byte, 9, and index 10 drops to 0 because a four-byte
        // report has no fifth byte.
        waitFor(() -> frame(daemon, 0x41)[18] == 9);
        assertEquals(0, frame(daemon, 0x41)[10]);

        callback.onConnectionStateChange(gatt, 0, BluetoothGatt.STATE_DISCONNECTED);
        waitFor(() -> mode(daemon, 1) == 0);
        assertEquals(-1, ControllerState.bleState);
    }
}
