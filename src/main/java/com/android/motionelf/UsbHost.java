/*
 * Finds the USB device whose ids isTargetDevice accepts, obtains permission and runs a
 * UsbSessionThread over it, relaying each 32-byte input report to the overlay's keyMapping as a
 * 33-byte frame. Receivers registered by RegisterReceiversThread drive it: attach and the first
 * request post to scanHandler, which calls scanDevices; a permission grant starts the session;
 * detach or the session's end calls onDisconnected. sessionActive, currentDevice and connection
 * are shared by these receivers, the handler and the session thread, and writes are only queued
 * here and sent by the session thread.
 */
package com.android.motionelf;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class UsbHost {
    private static int sharedCount = 0;
    private static int sharedIndex = 0;
    private static int sharedState = 0;
    private static boolean sharedFlag = false;
    UsbDeviceConnection connection;
    UsbEndpoint outEndpoint;
    UsbEndpoint inEndpoint;
    UsbManager usbManager;
    PendingIntent permissionIntent;
    boolean initialized = false;
    /**
     * The session thread reads 32 bytes into this, so AppConfig.packetLength must be at least 32.
     */
    byte[] readBuffer = new byte[AppConfig.packetLength];
    byte[] reportBytes = new byte[6];
    /**
     * Holds the latest queued write; writePending marks that flushWrite has something to send.
     */
    byte[] writeBuffer = new byte[32];
    boolean writePending = false;
    int cfgType = CfgType.DEFAULT;
    /**
     * When set, the session thread leaves its read loop on its next pass.
     */
    boolean killReceive = false;
    boolean paused = false;
    boolean sessionActive = false;
    /**
     * Non-null once scanDevices finds the device, including while permission is pending; cleared
     * on denial or disconnect, which lets ScanHandler scan again.
     */
    UsbDevice currentDevice = null;
    PacketDecoder packetDecoder = new PacketDecoder();
    /**
     * A Handler built without a Looper binds to the thread constructing UsbHost, which therefore
     * needs a Looper; scans run on that thread.
     */
    public Handler scanHandler = new ScanHandler(this);
    /**
     * Recomputed on each scan unless mode one is on; when false the session also claims interface
     * 3.
     */
    public boolean preferUsb = true;
    final BroadcastReceiver attachReceiver = new AttachReceiver(this);
    final BroadcastReceiver detachReceiver = new DetachReceiver(this);
    final BroadcastReceiver permissionReceiver = new PermissionReceiver(this);
    Context context;

    public UsbHost(Context context) {
        this.context = context;
        // Registration runs on its own thread, so the constructor returns before usbManager and
        // permissionIntent exist.
        new RegisterReceiversThread(this).start();
    }

    static void openSession(UsbHost host, UsbDevice device) {
        host.startSession(device);
    }

    private void startSession(UsbDevice usbDevice) {
        // The session thread uses interfaces 0 to 3, so a device with fewer than four is ignored;
        // sessionActive is set only later by the thread itself.
        if (!this.sessionActive && usbDevice.getInterfaceCount() > 3) {
            new UsbSessionThread(this, usbDevice).start();
        }
    }

    final void initUsbManager() {
        this.usbManager = (UsbManager) this.context.getSystemService("usb");
        // The broadcast carries the action PermissionReceiver is registered for, so the permission
        // result reaches it.
        this.permissionIntent = PendingIntent.getBroadcast(this.context, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
    }

    final void onDisconnected() {
        this.sessionActive = false;
        this.currentDevice = null;
        sendModeOff();
    }

    public void requestReconnect() {
        this.scanHandler.sendEmptyMessage(0);
    }

    public void queueWrite(byte[] data) {
        // data must be at most 32 bytes; shorter data leaves the tail of earlier writes in the
        // buffer.
        for (int i = 0; i < data.length; i++) {
            this.writeBuffer[i] = data[i];
        }
        this.writePending = true;
    }

    // USB vendor 0x04b4, product 0x2410
    boolean isTargetDevice(UsbDevice usbDevice) {
        return usbDevice.getVendorId() == 1204 && usbDevice.getProductId() == 9232;
    }

    public int write(byte[] data) {
        // Returns 0 whether the data was queued or dropped.
        if (!this.sessionActive || this.connection == null) {
            return 0;
        }
        queueWrite(data);
        return 0;
    }

    public void scanDevices() {
        if (this.usbManager == null) {
            this.usbManager = (UsbManager) this.context.getSystemService("usb");
        }
        // Only the first matching device is used; with none, currentDevice is left as it was.
        for (UsbDevice usbDevice : this.usbManager.getDeviceList().values()) {
            if (isTargetDevice(usbDevice)) {
                this.currentDevice = usbDevice;
                if (this.usbManager.hasPermission(usbDevice)) {
                    startSession(usbDevice);
                } else {
                    // The answer arrives later at PermissionReceiver, which starts the session.
                    this.usbManager.requestPermission(usbDevice, this.permissionIntent);
                }
                if (!AppConfig.isModeOne()) {
                    this.preferUsb = noTormerenInputFound();
                }
                return;
            }
        }
    }

    public void relayToOverlay(byte[] data) {
        if (FloatingWindow.instance != null && FloatingWindow.instance.keyMapping != null) {
            // Byte 0 is the fixed value 65 and bytes 1 to 32 copy data, which must hold at least
            // 32 bytes; nothing is sent without an overlay key mapping.
            byte[] frame = new byte[33];
            frame[0] = 65;
            for (int i = 0; i < 32; i++) {
                frame[i + 1] = data[i];
            }
            FloatingWindow.instance.keyMapping.put33(frame);
        }
    }

    // Returns false when the kernel input device list shows the matching device with "tormeren" in its name.
    public boolean noTormerenInputFound() {
        Process process = null;
        try {
            // The code expects the name on the line after a line carrying both ids; for a next
            // line N: Name="Some Pad", the text Some Pad between the first Name=" and the last
            // quote is checked.
            process = Runtime.getRuntime().exec("cat /proc/bus/input/devices");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            boolean notFound = true;
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    return notFound;
                }
                if (readLine.toLowerCase().indexOf("vendor=04b4") >= 0 && readLine.toLowerCase().indexOf("product=2410") >= 0) {
                    String nameLine = bufferedReader.readLine();
                    if (nameLine != null) {
                        int indexOf = nameLine.toLowerCase().indexOf("name=\"");
                        int lastIndexOf = nameLine.toLowerCase().lastIndexOf("\"");
                        if (indexOf >= 0) {
                            if (nameLine.substring(indexOf + 6, lastIndexOf).toLowerCase().contains("tormeren")) {
                                notFound = false;
                            }
                            // Returns on the first name line after a match; a following line
                            // without Name=" lets the scan go on.
                            return notFound;
                        }
                    } else {
                        continue;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including the command not running, counts as not found and returns
            // true.
            return true;
        } finally {
            // Ends the process and closes its streams, the reader's with them.
            if (process != null)
                process.destroy();
        }
    }

    public void flushWrite() {
        if (this.writePending) {
            this.writePending = false;
            // Sends only the first 8 bytes of the 32-byte buffer with a 3000 ms timeout;
            // connection must be non-null, which holds because the session thread calls this only
            // while its connection is open.
            this.connection.bulkTransfer(this.outEndpoint, this.writeBuffer, 8, 3000);
        }
    }

    public void sendModeOff() {
        if (FloatingWindow.instance != null && FloatingWindow.instance.keyMapping != null) {
            byte[] frame = new byte[33];
            // The two mode frames differ only in byte 1, 0 here and 1 in sendModeOn; bytes 2 and 3
            // are fixed.
            frame[0] = 67;
            frame[1] = 0;
            frame[2] = 2;
            frame[3] = 0;
            FloatingWindow.instance.keyMapping.put33(frame);
        }
    }

    public void sendModeOn() {
        if (FloatingWindow.instance != null && FloatingWindow.instance.keyMapping != null) {
            byte[] frame = new byte[33];
            frame[0] = 67;
            frame[1] = 1;
            frame[2] = 2;
            frame[3] = 0;
            FloatingWindow.instance.keyMapping.put33(frame);
        }
    }
}
