/*
 * Checks where the launcher entry sends the user. With no device type saved, it opens the tutorial
 * and parks the launch extras in static AppConfig fields. With a saved type, it signs in, reports
 * the start and forwards the extras to the main screen after 300 ms. When the main screen is
 * already running, it forwards them at once. setUp starts the sign-in server and resets the static
 * fields and the collected reports, since each test reads them.
 */
package com.game.motionelf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.app.config.AppConfig;
import com.tormeren.login.SignInTestServer;
import com.tormeren.login.util.LoginManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;
import server.ReportApi;

@RunWith(RobolectricTestRunner.class)
public class ActivityStartTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = SignInTestServer.start();
        ReportApi.reports.clear();
        AppConfig.deviceType = 0;
        // -1 and null are the unset values; the first test expects them to be replaced by the
        // parked extras.
        AppConfig.launchGameId = -1;
        AppConfig.launchAction = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void saveDeviceType(int type) {
        // Written with commit(), which is synchronous, so ActivityStart reads the type when it is
        // created.
        RuntimeEnvironment.getApplication().getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE)
                .edit().putInt("DEVICE_TYPE_DETECT", type).commit();
    }

    private static ActivityStart launch(Intent extras) {
        // Shaped like a launcher tap (MAIN with LAUNCHER), with the given extras copied in.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), ActivityStart.class).putExtras(extras);
        return Robolectric.buildActivity(ActivityStart.class, intent).setup().get();
    }

    @Test
    public void noDeviceTypeParksTheExtrasAndOpensTheTutorial() {
        ActivityStart start = launch(new Intent().putExtra("gameid", 7).putExtra("action", "open_game"));

        // The tutorial starts immediately and the start screen finishes.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(ActivityTutorialStep1.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        // The game id and action are kept in AppConfig for use after the tutorial.
        assertEquals(7, AppConfig.launchGameId);
        assertEquals("open_game", AppConfig.launchAction);
    }

    @Test
    public void savedDeviceTypeLogsInReportsTheStartAndOpensTheMainScreenAfter300msWithTheExtras() throws Exception {
        saveDeviceType(2);
        // The account is registered and its credentials saved, so the start screen's sign-in
        // succeeds.
        SignInTestServer.register("13800000002", "secret");
        LoginManager.getInstance().saveCredentials("13800000002", "secret");
        ActivityStart start = launch(new Intent().putExtra("pkgname", "com.example.game")
                .putExtra("collectionid", 3).putExtra("action", "open_collection"));

        assertEquals(2, AppConfig.deviceType);
        // Nothing is started at 0 ms; the main screen comes only after 300 ms of looper time.
        assertNull(shadowOf(start).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(ActivityMotionelf.class.getName(), next.getComponent().getClassName());
        // No game id was passed, yet the forwarded intent carries -1 rather than the default 0, so
        // the start screen always puts gameid.
        assertEquals(-1, next.getIntExtra("gameid", 0));
        assertEquals("com.example.game", next.getStringExtra("pkgname"));
        assertEquals(3, next.getIntExtra("collectionid", 0));
        assertEquals("open_collection", next.getStringExtra("action"));
        assertFalse(start.isFinishing());
        // The start screen stays up for another 4700 ms, 5 s after launch in all, before
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4700));
        assertTrue(start.isFinishing());

        // Sign-in and the start report run on the server's side asynchronously, so the test waits
        // until both are done.
        SignInTestServer.waitFor(() -> LoginManager.getInstance().isLoggedIn() && !ReportApi.reports.isEmpty());
        assertTrue(LoginManager.getInstance().isLoggedIn());
        assertEquals("motionelf_startgamehall", ReportApi.reports.get(0).getString("action"));
    }

    @Test
    public void aRunningMainScreenGetsTheExtrasAtOnce() throws Exception {
        saveDeviceType(1);
        ActivityController<ActivityMotionelf> main = Robolectric.buildActivity(ActivityMotionelf.class).setup();
        // Drains what the main screen started, so the next activity read is the one ActivityStart
        // sends.
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
        }
        ActivityStart start = launch(new Intent().putExtra("gameid", 5));

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(ActivityMotionelf.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("gameid", -1));
        // The start screen forwards game id 5 and finishes at once, with no 300 ms delay.
        assertTrue(start.isFinishing());
        // the running main screen takes it (onNewIntent), not a second one
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, start.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode);
        // The running main screen is taken down, since this test built it itself.
        main.pause().stop().destroy();
    }
}
