/*
 * Launches the main activity with different intent extras and checks what each one causes. The
 * effects are the device type saved in the DevMode preferences, the floating service stopped and
 * started, the driver daemon started, or the test event broadcast. The teardown stops the daemon,
 * so one started by a test does not reach the next.
 */
package com.android.motionelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import driver.DriverDaemon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LocalSocketShadows.ShadowSocket.class, LocalSocketShadows.ShadowServerSocket.class})
public class TormerenAppActivityTest {

    @After
    public void tearDown() {
        DriverDaemon.stop();
    }

    private TormerenAppActivity open(Intent intent) {
        // The caller's extras are kept and only the target class is set; since only create runs,
        // every checked effect comes from the activity's creation.
        intent.setClass(RuntimeEnvironment.getApplication(), TormerenAppActivity.class);
        return Robolectric.buildActivity(TormerenAppActivity.class, intent).create().get();
    }

    /** The main screen's launch: the device type is kept, the service restarted, the screen closed. */
    @Test
    public void startsTheOverlayForTheDeviceType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OverlayTestSupport overlay = new OverlayTestSupport();
        // A running service gives stopService an instance to stop; afterwards the static instance
        // must be null.
        overlay.start();
        TormerenAppActivity activity = open(new Intent().putExtra("deviceType", 1).putExtra("stopService", true));

        assertTrue(activity.isFinishing());
        assertEquals(1, app.getSharedPreferences("DevMode", Context.MODE_PRIVATE).getInt("PhoneDev", 0));
        // stopService true makes the activity both stop and start the floating service, one record
        // each.
        assertEquals(FloatingWindow.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(FloatingWindow.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(FloatingWindow.instance);
        overlay.stop();
    }

    /** Current platforms refuse preferences that other apps could read. */
    @Test
    public void keepsTheDeviceTypeOnCurrentPlatforms() {
        Application app = RuntimeEnvironment.getApplication();
        // From Android N the platform throws a SecurityException on world-readable preferences, so
        // the saved type here shows a private-mode write.
        app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
        open(new Intent().putExtra("deviceType", 2));
        assertEquals(2, app.getSharedPreferences("DevMode", Context.MODE_PRIVATE).getInt("PhoneDev", 0));
    }

    /** The driver screen's "activate": the driver is started. */
    @Test
    public void startsTheDriver() {
        // The daemon is stopped first, so a non-null instance afterwards shows the activity
        // started it.
        DriverDaemon.stop();
        open(new Intent().putExtra("activeEngine", "true"));
        assertTrue(DriverDaemon.instance != null);
    }

    /** The touch test: the overlay runs with the test key mapping. */
    @Test
    public void startsTheTouchTest() {
        Application app = RuntimeEnvironment.getApplication();
        open(new Intent().putExtra("TestMode", "Touch"));

        assertEquals(FloatingWindow.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Only the last broadcast is checked, so the test event must be the most recent one sent.
        Intent test = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("tormeren_floating_service_event", test.getAction());
        assertEquals("start_test_keymapping", test.getStringExtra("action"));
    }
}
