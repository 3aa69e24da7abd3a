/*
 * startServer hands straight over to DriverDaemon.start on the caller's thread.
 * TormerenAppActivity reaches it through the activeEngine extra.
 */
package com.android.motionelf.server;

import android.content.Context;

import driver.DriverDaemon;

/**
 * Starts the driver daemon, the root service that listens on the local socket
 * socket_remotesensor2. The daemon itself is not rebuilt: here it is the stand-in
 * driver.DriverDaemon (stubs/), which runs in this process.
 */
public class ServerLauncher {

    public static void startServer(Context context) {
        DriverDaemon.start();
    }
}
