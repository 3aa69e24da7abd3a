/*
 * Runs one USB session for UsbHost: opens the device, claims interface 2, whose endpoints 0 and 1
 * serve as input and output, marks the session active and sends the mode-on frame. Without OTG
 * enabled it reads 32-byte reports without pause, relaying each and then flushing any queued
 * write; with OTG it reads only while the overlay's needsOrientationCheck flag is set and
 * otherwise releases the interfaces and waits. The loops end when sessionActive is cleared or
 * killReceive is set, after which the connection is closed and onDisconnected runs.
 */
package com.android.motionelf;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.util.Log;

import com.velraria.support.DeviceHelper;

class UsbSessionThread extends Thread {
    final UsbHost owner;
    private final UsbDevice device;

    UsbSessionThread(UsbHost outer, UsbDevice usbDevice) {
        owner = outer;
        device = usbDevice;
    }

    @Override
    public void run() {
        // Fetching interface 3 relies on startSession having required more than three interfaces.
        UsbInterface iface2 = device.getInterface(2);
        UsbInterface iface0 = device.getInterface(0);
        UsbInterface iface1 = device.getInterface(1);
        UsbInterface iface3 = device.getInterface(3);
        // Endpoints are taken by position, not by checking their direction.
        owner.inEndpoint = iface2.getEndpoint(0);
        owner.outEndpoint = iface2.getEndpoint(1);
        owner.connection = owner.usbManager.openDevice(device);
        if (owner.connection != null) {
            owner.connection.claimInterface(iface2, true);
            // Interface 3 is claimed too only when preferUsb is false and mode one is off.
            if (!owner.preferUsb && !AppConfig.isModeOne()) {
                owner.connection.claimInterface(iface3, true);
            }
            // Set only after the claims, so write drops data until this point.
            owner.sessionActive = true;
            owner.sendModeOn();
            if (!DeviceHelper.isOtgEnabled(owner.context)) {
                AppConfig.otgMode = 0;
                while (owner.sessionActive) {
                    if (!owner.killReceive) {
                        // The 1000 ms timeout bounds each wait, so a cleared sessionActive is
                        // noticed within about a second; a short or failed read sets phoneMode 0,
                        // and queued writes are flushed only after a full 32-byte read.
                        if (owner.connection.bulkTransfer(owner.inEndpoint, owner.readBuffer, 32, 1000) == 32) {
                            AppConfig.phoneMode = 1;
                            owner.relayToOverlay(owner.readBuffer);
                            owner.flushWrite();
                        } else {
                            AppConfig.phoneMode = 0;
                        }
                    } else {
                        Log.i("KillReceive", "Yes");
                        break;
                    }
                }
            } else {
                AppConfig.otgMode = 1;
                boolean claimedAll = false;
                while (owner.sessionActive) {
                    if (FloatingWindow.instance.needsOrientationCheck) {
                        if (!claimedAll) {
                            // All four interfaces are force-claimed once on entering check mode;
                            // claimedAll stops this repeating on every read.
                            owner.connection.claimInterface(iface0, true);
                            owner.connection.claimInterface(iface1, true);
                            owner.connection.claimInterface(iface2, true);
                            owner.connection.claimInterface(iface3, true);
                            claimedAll = true;
                        }
                        if (!owner.killReceive) {
                            // In this branch phoneMode becomes 2 and flushWrite is not called, so
                            // queued writes are not sent.
                            if (owner.connection.bulkTransfer(owner.inEndpoint, owner.readBuffer, 32, 1000) == 32) {
                                AppConfig.phoneMode = 2;
                                owner.relayToOverlay(owner.readBuffer);
                            } else {
                                AppConfig.phoneMode = 0;
                            }
                        } else {
                            Log.i("KillReceive", "Yes");
                            break;
                        }
                    } else {
                        // On leaving check mode the interfaces are claimed without force and
                        // released, and claimedAll is reset so entering check mode again claims
                        // them anew.
                        if (claimedAll) {
                            owner.connection.claimInterface(iface0, false);
                            owner.connection.claimInterface(iface1, false);
                            owner.connection.claimInterface(iface2, false);
                            owner.connection.claimInterface(iface3, false);
                            owner.connection.releaseInterface(iface0);
                            owner.connection.releaseInterface(iface1);
                            owner.connection.releaseInterface(iface2);
                            owner.connection.releaseInterface(iface3);
                            claimedAll = false;
                        }
                        try {
                            // While idle, the check flag and sessionActive are polled every 2
                            // seconds.
                            sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            Log.e("============Padworks UsbSock============", "createUsbHostProcessX9 ending......................");
            // Nulling connection makes write drop further input once the session is over.
            if (owner.connection != null) {
                owner.connection.claimInterface(iface2, false);
                owner.connection.claimInterface(iface3, false);
                owner.connection.releaseInterface(iface2);
                owner.connection.releaseInterface(iface3);
                owner.connection.close();
                owner.connection = null;
            }
        } else {
            Log.e("============Padworks UsbSock============", "connectionX9_0 open failed");
        }
        // Runs on every exit, a failed open included, leaving sessionActive false and
        // currentDevice null so a later scan can find the device again.
        owner.onDisconnected();
    }
}
