package com.android.motionelf;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velraria.support.ApiUrls;

import driver.DriverDaemon;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Starts the floating service as Android would, against the web API stand-in, and waits for what
 * its threads do.
 */
class LinkTestSupport {
    static ApiServer server;

    static FloatingWindow startWindow() throws IOException {
        server = new ApiServer(new File("stubs/data"));
        ApiUrls.host = "127.0.0.1:" + server.start(0);
        FloatingWindow.instance = null;
        KeyMapping.mInstance = null;
        ControllerState.m3Attached = ControllerState.x9Attached = false;
        ControllerState.gamepadAttached = ControllerState.phoneAttached = false;
        ControllerState.anyPadAttached = ControllerState.rooted = false;
        ControllerState.driverVersion = 0;
        return Robolectric.buildService(FloatingWindow.class).create().get();
    }

    static void stop(FloatingWindow window) {
        if (window.keyMapping != null) {
            window.keyMapping.killKeyMapping();
        }
        if (window.floatMenu != null) {
            window.floatMenu.destroy();
        }
        if (window.statusHelper != null) {
            window.statusHelper.onDisconnected();
        }
        DriverDaemon.stop();
        FloatingWindow.instance = null;
        server.stop();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The last frame the driver got that starts with this byte, or null. */
    static byte[] frame(DriverDaemon daemon, int first) {
        byte[] found = null;
        for (byte[] frame : daemon.frames()) {
            if ((frame[0] & 0xFF) == first) {
                found = frame;
            }
        }
        return found;
    }

    /**
     * Byte 1 of the last mode frame (0x43) of a link (byte 3: 0 USB, 1 BLE): 1 on, 0 off; -1
     * before any.
     */
    static int mode(DriverDaemon daemon, int link) {
        int mode = -1;
        for (byte[] frame : daemon.frames()) {
            if (frame[0] == 0x43 && frame[2] != 0 && frame[3] == link) {
                mode = frame[1];
            }
        }
        return mode;
    }

    /** The last tormeren_gamepad_service_event broadcast with this action, or null. */
    static Intent event(String action) {
        Application app = RuntimeEnvironment.getApplication();
        // The service's threads may be sending while this looks.
        Intent[] sent = shadowOf(app).getBroadcastIntents().toArray(new Intent[0]);
        Intent found = null;
        for (Intent intent : sent) {
            if ("tormeren_gamepad_service_event".equals(intent.getAction())
                    && action.equals(intent.getStringExtra("action"))) {
                found = intent;
            }
        }
        return found;
    }
}
