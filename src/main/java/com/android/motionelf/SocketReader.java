package com.android.motionelf;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

// Connects to the emulator host (DriverClient.host, 10.0.2.2 on the emulator) and hands every read buffer to the bridge; retries every 10 seconds.
class SocketReader implements Runnable {
    final DriverClient bridge;

    SocketReader(DriverClient bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        // One 128-byte buffer serves every read and reconnect; the whole buffer is sent each pass
        // short of the end of the stream, so bytes past a short read keep earlier data.
        byte[] buffer = new byte[128];
        while (true) {
            try (Socket socket = new Socket(DriverClient.host, DriverClient.port)) {
                bridge.outputStream = socket.getOutputStream();
                bridge.inputStream = socket.getInputStream();
                boolean keepAlive = true;
                while (keepAlive) {
                    int bytesRead = bridge.inputStream.read(buffer);
                    // A zero-byte read keeps the connection; only -1 (end of stream) ends it and
                    // leads to the 10-second wait.
                    if (bytesRead <= 0) {
                        if (bytesRead < 0) {
                            keepAlive = false;
                            break;
                        }
                    }
                    bridge.sendDataPacket(buffer);
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                Thread.sleep(10000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
