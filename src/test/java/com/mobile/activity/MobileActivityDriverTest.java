/*
 * Covers the driver screen, which shows the gamepad service's state and opens the key-mapping,
 * help, key-detect, scan, message and feedback screens. Service events are simulated by
 * broadcasting tormeren_gamepad_service_event with an action extra, then idling the main looper so
 * the screen's receiver runs. mainScreenUp and serviceSends are package-visible, and
 * MobileTestScreensTest reuses mainScreenUp. open resets the static DriverState.driver and
 * AppState.delayedCheckEnabled before building the screen, so values set in one test don't reach
 * the next.
 */
package com.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import com.android.motionelf.TormerenAppActivity;
import com.app.config.AppConfig;
import com.app.config.DriverState;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.activity.manager.ActivityScanBluetooth;
import com.game.motionelf.activity.manager.ActivityWebView;
import com.game.motionelf.data.AppState;
import com.tormeren.login.util.LoginManager;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MobileActivityDriverTest {

    /** The side menu's screens stay open only under the main screen. */
    static void mainScreenUp() {
        // Sets ActivityMotionelf's private static instance by reflection to a freshly built,
        // not-started main screen.
        ReflectionHelpers.setStaticField(ActivityMotionelf.class, "instance", Robolectric.buildActivity(ActivityMotionelf.class).get());
    }

    /** What the floating service broadcasts to the screens. */
    static void serviceSends(String action, Intent extras) {
        // Every event shares one intent action; the event itself is named in the "action" extra,
        // added to whatever extras the caller passed.
        RuntimeEnvironment.getApplication().sendBroadcast(extras.setAction("tormeren_gamepad_service_event").putExtra("action", action));
        // Idling the main looper delivers the broadcast before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private mobile_activity_driver driver;

    @Before
    public void open() {
        mainScreenUp();
        DriverState.driver = 0;
        AppState.delayedCheckEnabled = false;
        driver = Robolectric.buildActivity(mobile_activity_driver.class).setup().get();
    }

    private String text(int id) {
        return ((android.widget.TextView) driver.findViewById(id)).getText().toString();
    }

    private Intent started() {
        return shadowOf(driver).getNextStartedActivity();
    }

    @Test
    public void showsTheServiceStateAndOpensItsScreens() {
        // Before any service event, the driver state reads as still detecting.
        assertEquals(driver.getString(R.string.detect_phone_driver_ing), text(R.id.tv_driver_state));
        assertEquals("V1.0", text(R.id.tv_hall_version));
        assertEquals("Android " + Build.VERSION.RELEASE, text(R.id.tv_sys_version));

        LoginManager.getInstance().saveUser("", 7, "pad user", "");
        serviceSends("all", new Intent().putExtra("driver", 0x6301).putExtra("root", 1).putExtra("x9", 1)
                .putExtra("x9ty", 1).putExtra("x9et", -1).putExtra("m3", -1).putExtra("ph", -1).putExtra("de", "").putExtra("newmsg", 3));
        // The BLE version 2.1 shows in the pad version line, and the ok label names the BLE
        // device.
        serviceSends("version_ble_event", new Intent().putExtra("ble_extra", "2.1"));
        assertEquals(driver.getString(R.string.detect_phone_driver_ok), text(R.id.tv_driver_state));
        assertEquals("V6.3.0.1" + driver.getString(R.string.phone_dri_root), text(R.id.tv_driver_version));
        assertEquals(driver.getString(R.string.detect_phone_handle_ok, driver.getString(R.string.detect_phone_device_ble)), text(R.id.txt_ok_lable));
        assertEquals(driver.getString(R.string.phone_x9_version, "2.1"), text(R.id.txt_ok_devversion));
        assertEquals("3", text(R.id.tv_msg_count));

        driver.testKeymappingButton.performClick();
        assertEquals(mobile_activity_keymapping.class.getName(), started().getComponent().getClassName());
        driver.handleStateLayout.performClick();
        assertEquals(mobile_activity_help_x9.class.getName(), started().getComponent().getClassName());
        // onKeyDetect and onHelp are called directly with a null view; they still open the
        // key-detect screen and the web view.
        driver.onKeyDetect(null);
        assertEquals(mobile_activity_key_detect.class.getName(), started().getComponent().getClassName());
        driver.onHelp(null);
        assertEquals(ActivityWebView.class.getName(), started().getComponent().getClassName());

        // short message: the forum's message page with the account, and the uid to the service
        driver.shortMsgButton.performClick();
        // The name "pad user" appears form-encoded as pad+user in the forum path. The last
        // broadcast carries the saved uid 7 as "extra", and the new-message count drops to 0.
        assertTrue(started().getStringExtra("path").contains("username=pad+user&password="));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(7L, sent.get(sent.size() - 1).getLongExtra("extra", 0L));
        assertEquals(0, AppState.newMsgCount);

        // feedback without an account: the dialog asks; "anonymous" (2) opens the feedback screen
        LoginManager.getInstance().saveUser("", 0, "", "");
        driver.feedbackButton.performClick();
        Intent ask = started();
        assertEquals(driver.getString(R.string.user_login_hint), ask.getStringExtra("title"));
        // Result 2 is the anonymous choice, which starts the feedback screen.
        shadowOf(driver).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("result", 2));
        assertEquals(mobile_activity_feedback.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void scansForPadsAndActivatesTheDriver() throws Exception {
        // Driver -1 shows the failure layout. Tapping the state image starts TormerenAppActivity
        // with activeEngine "true" and sets the state back to detecting.
        serviceSends("all", new Intent().putExtra("driver", -1));
        assertEquals(View.VISIBLE, driver.driverFailLayout.getVisibility());
        driver.driverStateImage.performClick();
        Intent engine = started();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TormerenAppActivity.class.getName(), engine.getComponent().getClassName());
        assertEquals("true", engine.getStringExtra("activeEngine"));
        assertEquals(driver.getString(R.string.detect_phone_driver_ing), text(R.id.tv_driver_state));

        // driver up, no pad: 2.4G scan reads the input devices (none here) and says so
        serviceSends("all", new Intent().putExtra("driver", 0x6301));
        driver.scanX9Button.performClick();
        assertEquals(ActivityScanBluetooth.class.getName(), started().getComponent().getClassName());
        Intent answer = null;
        // The 2.4G scan finishes off the main thread. Up to 250 rounds of 20 ms sleeps, about five
        // seconds, idle the looper until the no-pad dialog starts.
        for (int i = 0; i < 250 && answer == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            answer = started();
        }
        assertEquals(driver.getString(R.string.phone_x9_no_detect), answer.getStringExtra("title"));

        // BLE scan: the service is asked to scan; its "connect error" answer opens the dialog
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        driver.scanX9eButton.performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("ble_scan_event", sent.get(sent.size() - 1).getStringExtra("action"));
        assertEquals(ActivityScanBluetooth.class.getName(), started().getComponent().getClassName());
        serviceSends("result_ble_event", new Intent().putExtra("ble_extra", 2));
        // ble_extra 2 is the connect-error answer; the dialog only appears once the looper is
        // advanced 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(driver.getString(R.string.str_ble_connect_err), started().getStringExtra("title"));
    }

    @Test
    public void tooOldDriverIsToldAfterThreeSeconds() {
        // Device type 2 is set before the side menu opens the driver setup.
        AppConfig.deviceType = 2; // a phone
        ActivityMotionelf.getInstance().openDriverSetup(); // the game hall's side menu
        // The main screen starts the driver screen through the application, so the intent is read
        // there, and the screen is built from it.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        driver = Robolectric.buildActivity(mobile_activity_driver.class, open).setup().get();
        serviceSends("driver", new Intent().putExtra("driver", 0x6101));
        // A 0x6101 driver is reported as too old only after the looper is advanced three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(driver.getString(R.string.phone_driver_version_low), started().getStringExtra("title"));
    }
}
