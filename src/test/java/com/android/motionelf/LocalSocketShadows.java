/*
 * Backs Android's local socket classes with JDK Unix domain socket channels during tests. address
 * maps each socket name to a file in one temp folder made on first use. The server shadow binds a
 * channel to that file and, on accept, hands the accepted channel to a new LocalSocket's shadow,
 * while the client shadow opens a channel to the same file on connect. A socket's streams read and
 * write through its channel, so they work only after connect or accept has set it.
 */
package com.android.motionelf;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Robolectric has no LocalSocket shadow, and its LocalSocketImpl gets no socket. These shadows give
 * the abstract socket names real Unix domain sockets in a temporary folder, so that both ends'
 * own code (KeyMapping's connect, the daemon's accept) carries bytes.
 */
public class LocalSocketShadows {
    static Path dir;

    /**
     * Synchronized so that threads asking for their first address at the same moment share a
     * single folder instead of each creating one.
     */
    static synchronized UnixDomainSocketAddress address(String name) throws IOException {
        if (dir == null) {
            dir = Files.createTempDirectory("localsock");
            dir.toFile().deleteOnExit();
        }
        return UnixDomainSocketAddress.of(dir.resolve(name));
    }

    @Implements(LocalSocket.class)
    public static class ShadowSocket {
        SocketChannel channel;

        @Implementation
        protected void connect(LocalSocketAddress endpoint) throws IOException {
            channel = SocketChannel.open(address(endpoint.getName()));
        }

        @Implementation
        protected InputStream getInputStream() {
            return new InputStream() {
                @Override
                public int read() throws IOException {
                    byte[] one = new byte[1];
                    // Returns -1 at end of stream, otherwise the byte widened to 0..255, so a byte
                    // of 0xFF is not taken for -1.
                    return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
                }

                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    // Blocks until it reads up to len bytes into the caller's array; the channel
                    // returns -1 at end of stream.
                    return channel.read(ByteBuffer.wrap(b, off, len));
                }
            };
        }

        @Implementation
        protected OutputStream getOutputStream() {
            return new OutputStream() {
                @Override
                public void write(int b) throws IOException {
                    write(new byte[] {(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    ByteBuffer buffer = ByteBuffer.wrap(b, off, len);
                    // A channel write may take only part of the buffer, so the loop runs until
                    // every byte is sent.
                    while (buffer.hasRemaining()) {
                        channel.write(buffer);
                    }
                }
            };
        }

        @Implementation
        protected void close() throws IOException {
            // channel is still null on a socket that was never connected or accepted.
            if (channel != null) {
                channel.close();
            }
        }
    }

    @Implements(LocalServerSocket.class)
    public static class ShadowServerSocket {
        ServerSocketChannel channel;
        Path path;

        @Implementation
        protected void __constructor__(String name) throws IOException {
            UnixDomainSocketAddress address = address(name);
            path = address.getPath();
            // Binding fails while a socket file from an earlier run still exists at the path, so
            // that file is removed first.
            Files.deleteIfExists(path);
            channel = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
            channel.bind(address);
        }

        @Implementation
        protected LocalSocket accept() throws IOException {
            LocalSocket socket = new LocalSocket();
            ((ShadowSocket) Shadow.extract(socket)).channel = channel.accept();
            return socket;
        }

        @Implementation
        protected void close() throws IOException {
            channel.close();
            // Deleting the file lets the next server with the same name bind again.
            Files.deleteIfExists(path);
        }
    }
}
