/*
 * Feeds hand-built driver frames straight into KeyMapping.sockread and its receive loop, then
 * reads the static controller and config fields they change. Status frames have first byte 4 and
 * the pad bits at index 3, while a first byte of 7 takes another path. The receive-loop test swaps
 * in a scripted input stream to show how many short reads the loop allows before it drops the
 * link.
 */
package com.android.motionelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/** How KeyMapping reads the driver's frames (no driver runs here: the frames are handed in). */
@RunWith(RobolectricTestRunner.class)
public class StatusFrameTest {
    FloatingWindow window;
    KeyMapping keyMapping;

    @Before
    public void setUp() throws Exception {
        // The feature is set before startWindow creates the service, so it is already present
        // during creation.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        window = LinkTestSupport.startWindow();
        keyMapping = window.keyMapping;
    }

    @After
    public void tearDown() {
        LinkTestSupport.stop(window);
    }

    static byte[] status(int pads) {
        byte[] frame = new byte[16];
        frame[0] = 4;
        // Index 8 is always 1 in these frames; only the pad bits at index 3 vary between calls.
        frame[3] = (byte) pads;
        frame[8] = 1;
        return frame;
    }

    @Test
    public void padBitsPlugAndUnplug() {
        // Pad bits 0x09 set both the m3 and x9 flags and leave the gamepad flag clear; 0x04
        // reverses that.
        keyMapping.sockread(status(0x09));
        assertTrue(ControllerState.m3Attached);
        assertTrue(ControllerState.x9Attached);
        assertFalse(ControllerState.gamepadAttached);

        keyMapping.sockread(status(0x04));
        assertFalse(ControllerState.m3Attached);
        assertFalse(ControllerState.x9Attached);
        assertTrue(ControllerState.gamepadAttached);

        // A clear gamepad bit leaves the gamepad plugged in.
        keyMapping.sockread(status(0));
        assertTrue(ControllerState.gamepadAttached);

        // The service is gone while its link still reads: the pads are unplugged all the same.
        keyMapping.sockread(status(0x03));
        // Clearing the instance between the two frames shows the unplug does not depend on the
        // service still existing.
        FloatingWindow.instance = null;
        keyMapping.sockread(status(0));
        assertFalse(ControllerState.m3Attached);
        assertFalse(ControllerState.x9Attached);
    }

    @Test
    public void rootKeepsPhoneModeAndOtg() {
        byte[] frame = status(0);
        frame[9] = 0x06;
        frame[10] = 3;
        // With index 9 at 0x06 and index 10 at 3, this frame gives phone mode 3, OTG mode 1 and
        // orientation 1.
        keyMapping.sockread(frame);
        assertEquals(3, AppConfig.phoneMode);
        assertEquals(1, AppConfig.otgMode);
        assertEquals(1, AppConfig.driverOrientation);

        frame[9] = 0;
        frame[10] = 5;
        frame[11] = (byte) 0x91;
        // The second frame marks the device rooted through index 11. Phone and OTG modes keep
        // their earlier values, while the orientation falls to 0.
        keyMapping.sockread(frame);
        assertTrue(AppConfig.isRooted());
        assertEquals(3, AppConfig.phoneMode);
        assertEquals(1, AppConfig.otgMode);
        assertEquals(0, AppConfig.driverOrientation);
    }

    @Test
    public void x9eAnswerSwitchesBondedAutoConnect() {
        byte[] frame = new byte[16];
        frame[0] = 7;
        frame[1] = 1;
        keyMapping.sockread(frame);
        assertTrue(window.floatMenu.autoConnect);
        frame[1] = 0;
        keyMapping.sockread(frame);
        assertFalse(window.floatMenu.autoConnect);
    }

    /** A stream whose reads return these chunks, then the end of the stream. */
    static InputStream reads(byte[]... chunks) {
        Deque<byte[]> queue = new ArrayDeque<>(Arrays.asList(chunks));
        return new InputStream() {
            @Override
            public int read() {
                throw new UnsupportedOperationException();
            }

            @Override
            public int read(byte[] b, int off, int len) {
                // Each read hands over one whole chunk whatever len asks for, so len must be at
                // least the chunk length. Once the chunks run out, the stream reports its end.
                byte[] chunk = queue.poll();
                if (chunk == null) {
                    return -1;
                }
                System.arraycopy(chunk, 0, b, off, chunk.length);
                return chunk.length;
            }
        };
    }

    @Test
    public void nineShortReadsKeepTheLinkAndTenEndIt() {
        byte[] shortRead = new byte[6];
        byte[][] nineThenFrame = new byte[10][];
        // Six bytes is shorter than the 16-byte status frame, so each chunk is a short read.
        Arrays.fill(nineThenFrame, shortRead);
        nineThenFrame[9] = status(0x02);
        keyMapping.m_ReceIn = reads(nineThenFrame);
        keyMapping.local_receive_proc();
        assertTrue(ControllerState.x9Attached);

        byte[][] tenThenFrame = new byte[11][];
        Arrays.fill(tenThenFrame, shortRead);
        tenThenFrame[10] = status(0);
        keyMapping.m_ReceIn = reads(tenThenFrame);
        keyMapping.local_receive_proc();
        // The eleventh chunk is never reached: x9 keeps the state from the first run, and sConnect
        // has dropped to 0.
        assertTrue(ControllerState.x9Attached);
        assertEquals(0, keyMapping.sConnect);
    }
}
