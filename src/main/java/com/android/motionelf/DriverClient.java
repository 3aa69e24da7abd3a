/*
 * Holds the host address and streams for a reader thread, and forwards each received frame to the
 * window's KeyMapping.
 */
package com.android.motionelf;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The host bridge: SocketReader connects to the host and hands each read here, and the frames go
 * to the floating window's KeyMapping as if the driver had sent them.
 */
public class DriverClient {
    /** The host as the emulator sees it; runs elsewhere point it at 127.0.0.1. */
    public static String host = "10.0.2.2";
    public static int port = 13524;

    final FloatingWindow window;
    OutputStream outputStream;
    InputStream inputStream;

    public DriverClient(FloatingWindow window) {
        this.window = window;
        // The reader thread starts inside the constructor, so frames can arrive before the caller
        // has finished its setup.
        new Thread(new SocketReader(this)).start();
    }

    void sendDataPacket(byte[] data) {
        // Frames that arrive before the window has a KeyMapping are dropped.
        if (window.keyMapping != null) {
            window.keyMapping.sockread(data);
        }
    }
}
