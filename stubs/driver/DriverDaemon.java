package driver;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the driver daemon: the native root service that owns the controllers and injects
 * their touches. It is not rebuilt. This one listens on the same local socket, socket_remotesensor2,
 * tells the app what it has (type 4 status frames: pads, driver version, root, OTG, orientation;
 * type 7 answers to the X9E query) and keeps the frames the app writes to it in {@link #received}.
 * One app connection at a time.
 */
public class DriverDaemon implements Runnable {
    public static final String SOCKET_NAME = "socket_remotesensor2";
    public static DriverDaemon instance;

    /** Status byte 3: bit 0 M3, bit 1 X9, bit 2 gamepad, bit 3 X9E. */
    public int pads = 0;
    public int version = 0x0101;
    public boolean rooted = false;
    public boolean otg = false;
    public int phoneMode = 0;
    /** Answer to the X9E query (0x43 0x10). */
    public boolean x9e = false;
    /** The orientation last reported by the app (command 19); echoed in status byte 9, bit 1. */
    public int orientation = 0;
    /** The app's last enable (1) or disable (0) command 17; -1 before any. */
    public int enabled = -1;
    public final List<byte[]> received = new ArrayList<byte[]>();

    private final LocalServerSocket server;
    private LocalSocket socket;
    private OutputStream out;

    private DriverDaemon(LocalServerSocket server) {
        this.server = server;
    }

    /** Starts the daemon unless it runs already; null when the socket can't be had. */
    public static synchronized DriverDaemon start() {
        if (instance == null) {
            try {
                instance = new DriverDaemon(new LocalServerSocket(SOCKET_NAME));
                Thread thread = new Thread(instance, "driver-daemon");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                Log.e("DriverDaemon", "socket " + SOCKET_NAME + ": " + e);
            }
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            try {
                instance.server.close();
                synchronized (instance) {
                    if (instance.socket != null) {
                        instance.socket.close();
                    }
                }
            } catch (IOException e) {
                Log.e("DriverDaemon", e.toString());
            }
            instance = null;
        }
    }

    @Override
    public void run() {
        while (true) {
            LocalSocket socket;
            try {
                socket = server.accept();
            } catch (IOException e) {
                return;
            }
            try {
                InputStream in = socket.getInputStream();
                synchronized (this) {
                    this.socket = socket;
                    out = socket.getOutputStream();
                }
                sendStatus();
                byte[] frame;
                while ((frame = readFrame(in)) != null) {
                    synchronized (this) {
                        received.add(frame);
                    }
                    handle(frame);
                }
            } catch (IOException e) {
                Log.e("DriverDaemon", e.toString());
            }
            synchronized (this) {
                out = null;
                this.socket = null;
            }
            try {
                socket.close();
            } catch (IOException e) {
                Log.e("DriverDaemon", e.toString());
            }
        }
    }

    /** Report frames (0x41), mode frames (0x43) and, once rooted, every frame are 33 bytes; the rest 8. */
    private byte[] readFrame(InputStream in) throws IOException {
        int first = in.read();
        if (first < 0) {
            return null;
        }
        byte[] frame = new byte[(rooted || first == 0x41 || first == 0x43) ? 33 : 8];
        frame[0] = (byte) first;
        for (int n = 1; n < frame.length; ) {
            int r = in.read(frame, n, frame.length - n);
            if (r < 0) {
                return null;
            }
            n += r;
        }
        return frame;
    }

    private void handle(byte[] frame) throws IOException {
        int cmd = frame[0] & 0xFF;
        if (cmd == 0x43 && frame[1] == 0x10) {
            send(new byte[] {7, (byte) (x9e ? 1 : 0), 0, 0, 0, 0, 0, 0});
        } else if (cmd == 17) {
            enabled = frame[1];
        } else if (cmd == 18) {
            sendStatus();
        } else if (cmd == 19) {
            orientation = frame[1];
            sendStatus();
        }
    }

    /** Type 4: b3 pads, b8/b12 version low/high, b9 OTG (bit 2) and orientation (bit 1), b10 phone mode, b11 0x91 when rooted. */
    public void sendStatus() throws IOException {
        byte[] frame = new byte[16];
        frame[0] = 4;
        frame[3] = (byte) pads;
        frame[8] = (byte) version;
        frame[12] = (byte) (version >> 8);
        frame[9] = (byte) ((otg ? 4 : 0) | (orientation == 1 ? 2 : 0));
        frame[10] = (byte) phoneMode;
        frame[11] = (byte) (rooted ? 0x91 : 0);
        send(frame);
    }

    public synchronized void send(byte[] frame) throws IOException {
        if (out != null) {
            out.write(frame);
            out.flush();
        }
    }

    public synchronized List<byte[]> frames() {
        return new ArrayList<byte[]>(received);
    }
}
