/*
 * Loops while owner.killReceive is false. Each pass opens a new LocalSocket, puts its streams on
 * the KeyMapping, reports the connection and blocks in local_receive_proc until that returns. A
 * failed connect calls tryToRunDriver only once per KeyMapping, guarded by hasTryDriver.
 */
package com.android.motionelf;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.util.Log;

import java.io.IOException;

/**
 * Connects KeyMapping to the driver's local socket and runs its receive loop; when the driver is
 * not there it is started once, and the connection is tried again every 3 seconds until
 * killKeyMapping.
 */
class SocketConnectThread extends Thread {
    final KeyMapping owner;

    SocketConnectThread(KeyMapping owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (!owner.killReceive) {
            LocalSocket socket = new LocalSocket();
            try {
                socket.connect(new LocalSocketAddress(KeyMapping.SOCKET_ADDRESS));
                owner.m_ReceIn = socket.getInputStream();
                owner.m_ReceOut = socket.getOutputStream();
                owner.hasconnect((byte) 0);
                owner.local_receive_proc();
            } catch (IOException e) {
                Log.e("SocketConnectThread", "connect " + KeyMapping.SOCKET_ADDRESS + ": " + e);
                if (!owner.hasTryDriver) {
                    owner.hasTryDriver = true;
                    owner.tryToRunDriver();
                }
            }
            // The reset runs after both a dropped link and a failed connect, so senders see no
            // stream while disconnected. killReceive is only checked at the top of the loop, so a
            // kill can take up to 3 s to end the thread.
            owner.m_ReceOut = null;
            owner.sConnect = 0;
            try {
                socket.close();
                Thread.sleep(3000);
            } catch (Exception e) {
                Log.e("SocketConnectThread", e.toString());
            }
        }
    }
}
