/*
 * Presents a fake USB pad to the app and checks that one of its input reports reaches the driver
 * daemon. The pad is registered with the shadow UsbManager first. The daemon is then marked rooted
 * so the app picks the pad up, and a permission broadcast grants access. A 32-byte report is
 * pushed into PadConnection's static queue, which stands in for every bulk IN read, and the daemon
 * must receive it as frame 0x41. A detach broadcast must then drop the mode and the connection.
 */
package com.android.motionelf;

import static com.android.motionelf.LinkTestSupport.frame;
import static com.android.motionelf.LinkTestSupport.mode;
import static com.android.motionelf.LinkTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import driver.DriverDaemon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Besides the local socket shadows, PadConnection replaces every UsbDeviceConnection, so the app's
 * bulk reads are served from the test's queue instead of hardware.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LocalSocketShadows.ShadowSocket.class, LocalSocketShadows.ShadowServerSocket.class,
        UsbHostTest.PadConnection.class})
public class UsbHostTest {
    // Kept in a field so tearDown can stop the window even when an assertion fails partway through
    // the test.
    FloatingWindow window;

    /** The pad's side of the bulk endpoints: reports to read come from a queue. */
    @Implements(UsbDeviceConnection.class)
    public static class PadConnection extends ShadowUsbDeviceConnection {
        /**
         * Static because Robolectric creates the shadow instances itself, so the test has no
         * handle on the connection. Reports queued here are read by whichever thread calls
         * bulkTransfer.
         */
        static final BlockingQueue<byte[]> reports = new LinkedBlockingQueue<>();

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            // OUT transfers always report the full length as written and their data is discarded,
            // so writes to the pad never fail.
            if (endpoint.getDirection() != UsbConstants.USB_DIR_IN) {
                return length;
            }
            try {
                // Blocks for up to the caller's timeout. An empty queue yields -1, the failure
                // result of bulkTransfer, as does an interrupt below.
                byte[] report = reports.poll(timeout, TimeUnit.MILLISECONDS);
                if (report == null) {
                    return -1;
                }
                // The whole report is copied, so the caller's buffer must hold at least
                // report.length bytes (32 in this test).
                System.arraycopy(report, 0, buffer, 0, report.length);
                return report.length;
            } catch (InterruptedException e) {
                return -1;
            }
        }
    }

    @After
    public void tearDown() {
        // Stops the window and its link after each test; window is null if the test failed before
        // startWindow.
        LinkTestSupport.stop(window);
    }

    static UsbDevice pad() {
        // Builds four interfaces of USB class 3 (HID). Each has one bulk IN endpoint 0x81+i and
        // one bulk OUT endpoint 0x01+i, so interface 2 gets 0x83 and 0x03. The 32-byte packet size
        // matches the report the test sends.
        UsbInterface[] interfaces = new UsbInterface[4];
        for (int i = 0; i < 4; i++) {
            interfaces[i] = new UsbInterface(i, 0, "if" + i, 3, 0, 0);
            interfaces[i].setEndpoints(new UsbEndpoint[] {
                    new UsbEndpoint(0x81 + i, UsbConstants.USB_ENDPOINT_XFER_BULK, 32, 0),
                    new UsbEndpoint(0x01 + i, UsbConstants.USB_ENDPOINT_XFER_BULK, 32, 0)});
        }
        UsbConfiguration configuration = new UsbConfiguration(1, "pad", 0, 50);
        configuration.setInterfaces(interfaces);
        // The serial reader returns "1", the same serial passed to the builder.
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x04b4, 0x2410, 0, 0, 0, "maker", "pad",
                "1.0", new UsbConfiguration[] {configuration}, "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
    }

    @Test
    public void rootedDriverHandsThePadReportsThrough() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbDevice pad = pad();
        // Added without permission (false), so the app has to ask for it and the broadcast below
        // is what grants it.
        shadowOf(usbManager).addOrUpdateUsbDevice(pad, false);
        window = LinkTestSupport.startWindow();
        DriverDaemon daemon = DriverDaemon.instance;
        // Waits until the daemon has produced a frame 16, so the link to the window is up before
        // the daemon's state is changed.
        waitFor(() -> frame(daemon, 16) != null);

        // Root hands the pad to the app, which finds it and asks for permission.
        daemon.rooted = true;
        // The status now carries rooted = true, which is what makes the app look for the pad. The
        // wait below compares by identity with the device registered above.
        daemon.sendStatus();
        waitFor(() -> window.statusHelper != null && window.statusHelper.currentDevice == pad);

        // Imitates the system's reply to the permission request: the device plus a granted flag.
        // Once the app opens the pad, the daemon's mode 0 must become 1.
        context.sendBroadcast(new Intent("com.android.example.USB_PERMISSION")
                .putExtra("device", pad).putExtra("permission", true));
        waitFor(() -> mode(daemon, 0) == 1);

        byte[] report = new byte[32];
        for (int i = 0; i < 32; i++) {
            // Bytes 1 to 32 are all distinct and nonzero, so a shifted or truncated copy fails the
            // comparison.
            report[i] = (byte) (i + 1);
        }
        PadConnection.reports.add(report);
        waitFor(() -> frame(daemon, 0x41) != null);
        // The frame carries one leading byte before the report, so bytes 1 to 32 must equal the
        // report exactly.
        assertArrayEquals(report, Arrays.copyOfRange(frame(daemon, 0x41), 1, 33));

        // After detach, mode 0 must go back to 0 and the status helper must release its
        // connection.
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra("device", pad));
        waitFor(() -> mode(daemon, 0) == 0);
        waitFor(() -> window.statusHelper.connection == null);
    }
}
