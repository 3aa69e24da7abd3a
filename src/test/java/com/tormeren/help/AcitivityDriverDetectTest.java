/*
 * Runs AcitivityDriverDetect with preset static driver and device state and a local ApiServer. It
 * then checks the version and connection lines, the motionelf_checkdriver report, and the
 * reinstall, uninstall and back buttons. The ActivityManager task list is set before the activity
 * is built. While waiting for the report, the test keeps advancing the main looper, so the
 * main-thread work that leads to the report keeps running.
 */
package com.tormeren.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.app.config.AppConfig;
import com.app.config.DriverState;
import com.game.motionelf.R;
import com.tormeren.drivermanage.DriverManageTest;
import com.tormeren.drivermanage.MainActivity;
import com.velraria.support.ApiUrls;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.ReportApi;

@RunWith(RobolectricTestRunner.class)
public class AcitivityDriverDetectTest {

    @Test
    public void detectionShowsTheChecksAndReportsThem() throws Exception {
        ApiServer server = new ApiServer(new File("stubs/data"));
        ApiUrls.host = "127.0.0.1:" + server.start(0);
        // ReportApi.reports is static, so clearing it makes awaitReport(1) match only this test's
        // check report.
        ReportApi.reports.clear();
        // the state the floating service broadcast: driver 0x6301 with an X9 pad; a phone
        AppConfig.deviceType = 2;
        DriverState.driver = 0x6301;
        DriverState.x9Status = 1;
        // the system lists this screen as the top task
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), AcitivityDriverDetect.class);
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(task));

        AcitivityDriverDetect activity = Robolectric.buildActivity(AcitivityDriverDetect.class).setup().get();
        // Moves the main looper clock forward 500 ms, which runs any work the activity posted with
        // a delay of up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Unlike DriverManageTest.awaitReport, this loop also idles the looper on each round, so
        // queued main-thread steps keep running. It gives up after about 5 s, and the awaitReport
        // that follows then fails.
        for (int i = 0; i < 250 && ReportApi.reports.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JSONObject report = DriverManageTest.awaitReport(1);
        // The server is stopped before the assertions below, so a failing assertion does not leave
        // it running.
        server.stop();

        // Driver 0x6301, set above, is expected to appear in the version text as V6.3.0.1.
        assertEquals(activity.getString(R.string.detect_driver_version, "V6.3.0.1"), activity.driverVersionText.getText().toString());
        assertEquals(activity.getString(R.string.detect_connect_state, activity.getString(R.string.m_title_connected)),
                activity.connectStateText.getText().toString());
        assertEquals("motionelf_checkdriver", report.getString("action"));
        assertEquals("true", report.getString("isTouch"));
        assertEquals("false", report.getString("isMotion"));
        assertEquals("true", report.getString("isX9"));
        assertEquals("false", report.getString("isM3"));
        // the root line is reported as shown, under its own label
        assertEquals(activity.rootStatusText.getText().toString(), report.getString("rootStatus"));

        activity.reinstallButton.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("activedriver", open.getExtras().getString("type"));
        activity.uninstallButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This is the toast that uninstall is expected to show on a phone, the device type set
        // above as 2.
        assertEquals("手机平台，无卸载功能", ShadowToast.getTextOfLatestToast());
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
