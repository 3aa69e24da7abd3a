/*
 * Tests that bytes a host sends over TCP reach the driver's frame parser. A loopback ServerSocket
 * plays the host and DriverClient is pointed at it. The window starts under an emulator
 * fingerprint with PhoneDev at 1, so the service connects out to that socket.
 */
package com.android.motionelf;

import static com.android.motionelf.LinkTestSupport.waitFor;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class DriverClientTest {
    FloatingWindow window;
    ServerSocket host;

    @After
    public void tearDown() throws Exception {
        LinkTestSupport.stop(window);
        host.close();
    }

    @Test
    public void hostFramesReachTheFrameParser() throws Exception {
        // Port 0 picks a free port, and a backlog of 1 covers the single bridge connection.
        host = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        DriverClient.host = "127.0.0.1";
        DriverClient.port = host.getLocalPort();
        // On an emulator the service bridges to the host; in mode 1 it also opens the host transport.
        ShadowBuild.setFingerprint("generic/sdk_phone/generic");
        // Committed before the window starts, so the service reads mode 1 when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("DevMode", Context.MODE_PRIVATE)
                .edit().putInt("PhoneDev", 1).commit();
        window = LinkTestSupport.startWindow();
        assertNotNull(window.serviceConnector);

        try (Socket bridge = host.accept()) {
            // A 16-byte status frame; the wait below ends once the parser marks an M3 attached and
            // driver version 2.
            byte[] status = new byte[16];
            status[0] = 4;
            status[3] = 0x01;
            status[8] = 2;
            OutputStream out = bridge.getOutputStream();
            out.write(status);
            out.flush();
            waitFor(() -> ControllerState.m3Attached && ControllerState.driverVersion == 2);
        }
    }
}
