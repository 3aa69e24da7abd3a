/*
 * Runs the floating service against the in-process driver daemon over the shadowed local sockets,
 * and checks both directions of the link. Status frames from the daemon change the static
 * controller flags and send broadcasts. Calls on the service's key mapping arrive at the daemon as
 * frames, told apart by their first byte. Each test starts the service fresh and the teardown
 * stops it, so no link carries over into the next test.
 */
package com.android.motionelf;

import static com.android.motionelf.LinkTestSupport.event;
import static com.android.motionelf.LinkTestSupport.frame;
import static com.android.motionelf.LinkTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import driver.DriverDaemon;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LocalSocketShadows.ShadowSocket.class, LocalSocketShadows.ShadowServerSocket.class})
public class KeyMappingTest {
    FloatingWindow window;

    @After
    public void tearDown() {
        LinkTestSupport.stop(window);
    }

    @Test
    public void driverAnnouncesPadsAndTakesEvents() throws Exception {
        window = LinkTestSupport.startWindow();
        DriverDaemon daemon = DriverDaemon.instance;
        // On connect the app sends the screen rotation (command 16).
        waitFor(() -> frame(daemon, 16) != null);
        // 0x0101 is the version the daemon reports before the test sets its own, so reaching it
        // shows the first status frame was read.
        waitFor(() -> ControllerState.driverVersion == 0x0101);

        daemon.pads = 0x02;
        daemon.version = 0x0203;
        daemon.sendStatus();
        // The flag is set before the broadcast goes out: wait for the broadcast.
        waitFor(() -> ControllerState.x9Attached && ControllerState.driverVersion == 0x0203 && event("x9") != null);
        Intent plugged = event("x9");
        assertEquals(1, plugged.getIntExtra("x9", 0));
        // The service notification now says a pad is connected.
        waitFor(() -> shadowOf(window).getLastForegroundNotification().tickerText.toString()
                .contains("\u624b\u67c4\u5df2\u8fde\u63a5"));

        window.keyMapping.EnableConfiguration();
        waitFor(() -> frame(daemon, 17) != null);
        assertEquals(1, frame(daemon, 17)[1]);
        // The resulting 0xB3 frame carries the third argument, 20, at index 2.
        window.keyMapping.InsertEvent((short) 3, (byte) 10, (byte) 20, (byte) 0, (byte) 64, (byte) 5, (byte) 1);
        waitFor(() -> frame(daemon, 0xB3) != null);
        assertEquals(20, frame(daemon, 0xB3)[2]);

        daemon.pads = 0;
        daemon.sendStatus();
        // event returns the last match, so comparing by identity waits for a broadcast newer than
        // the plug one.
        waitFor(() -> !ControllerState.x9Attached && event("x9") != plugged);
        assertEquals(-1, event("x9").getIntExtra("x9", 0));
    }

    /** Key 12 from the driver shows the pick overlay; the touched point goes to the driver as the mouse position. */
    @Test
    public void pickedPointReachesTheDriverAsTheMouse() throws Exception {
        window = LinkTestSupport.startWindow();
        DriverDaemon daemon = DriverDaemon.instance;
        waitFor(() -> frame(daemon, 16) != null);
        window.needsOrientationCheck = true; // as a game with its key cfg in front sets it
        daemon.send(new byte[] {6, 12, 0, 0, 0, 0, 0, 0});
        waitFor(() -> window.overlayView.getVisibility() == View.VISIBLE);
        window.overlayView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 235, 80, 0));
        waitFor(() -> frame(daemon, 0xB3) != null);
        // Only the first eight bytes are compared, since the received frame may be longer.
        assertArrayEquals(new byte[] {(byte) 0xB3, (byte) 0x80, 0x40, 0, 0x40, 5, 1, 0}, Arrays.copyOf(frame(daemon, 0xB3), 8));
    }
}
