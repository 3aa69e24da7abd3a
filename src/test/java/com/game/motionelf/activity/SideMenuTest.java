/*
 * Checks the main screen's side menu, the help picture screen and clear data. The server, the
 * saved device type and the download service binder are set up as in the other main-screen tests.
 * setUp drains the activities the main screen started while it was built, so opened sees only what
 * a menu item starts.
 */
package com.game.motionelf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.game.motionelf.R;
import com.game.motionelf.activity.manager.ActivityBuyHandle;
import com.game.motionelf.activity.manager.ActivityFunction;
import com.game.motionelf.activity.manager.ActivityHelpImage;
import com.game.motionelf.activity.manager.ActivityKongkong;
import com.game.motionelf.activity.manager.ActivityService;
import com.game.motionelf.activity.manager.ActivityUser;
import com.game.motionelf.activity.manager.ActivityWebView;
import com.game.motionelf.downloader.ServiceDownloader;
import com.game.motionelf.manager.AppManager;
import com.game.motionelf.video.ActivityVideoPlayerLive;
import com.mobile.activity.mobile_activity_driver;
import com.tormeren.video.activity.VideoCoverActivity;
import com.velraria.support.ApiUrls;

import java.io.File;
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

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {
    ApiServer server;
    Application app;
    ActivityMotionelf main;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer(new File("stubs/data"));
        ApiUrls.host = "127.0.0.1:" + server.start(0);
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("APP_MANAGE_SHARE", 0).edit().putInt("DEVICE_TYPE_DETECT", 2).commit();
        ServiceDownloader downloader = Robolectric.buildService(ServiceDownloader.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ServiceDownloader.class), downloader.onBind(null));
        main = Robolectric.buildActivity(ActivityMotionelf.class).setup().get();
        // The empty body is enough: each call removes one intent from the queue, and the loop
        // stops when none is left.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    @After
    public void tearDown() {
        // Releasing the manager keeps this test's tasks out of the next test.
        AppManager.getInstance().release();
        server.stop();
    }

    private Intent opened(int item) {
        // If the item started nothing, this returns null, and the caller's getComponent then
        // throws a NullPointerException.
        main.onMenuItemSelected(item);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Each side menu item opens the screen it names; the forum pages and videos open with their address. */
    @Test
    public void menuItemsOpenTheirScreens() {
        assertEquals(mobile_activity_driver.class.getName(), opened(1).getComponent().getClassName());
        assertEquals(ActivityFunction.class.getName(), opened(2).getComponent().getClassName());
        assertEquals(ActivityUser.class.getName(), opened(3).getComponent().getClassName());
        assertEquals(ActivityBuyHandle.class.getName(), opened(4).getComponent().getClassName());
        // Item 5's intent is kept so the web screen can be built from it below.
        Intent thread = opened(5);
        assertEquals(ActivityWebView.class.getName(), thread.getComponent().getClassName());
        assertEquals(ActivityKongkong.class.getName(), opened(7).getComponent().getClassName());
        assertEquals(ActivityService.class.getName(), opened(8).getComponent().getClassName());
        Intent cover = opened(11);
        assertEquals(VideoCoverActivity.class.getName(), cover.getComponent().getClassName());

        // Building ActivityWebView from the menu's own intent checks that the page loads exactly
        // the path extra.
        WebView web = (WebView) Robolectric.buildActivity(ActivityWebView.class, thread).setup().get().findViewById(R.id.webview);
        assertEquals(thread.getStringExtra("path"), shadowOf(web).getLastLoadedUrl());
        // The cover screen's action button is expected to start the live player with the help
        // video address.
        Robolectric.buildActivity(VideoCoverActivity.class, cover).setup().get().findViewById(R.id.btn_action).performClick();
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityVideoPlayerLive.class.getName(), video.getComponent().getClassName());
        assertEquals("http://video.example/gamehall_phone_help.mp4", video.getStringExtra("path"));
    }

    /** The help pictures follow each other every period, and the screen closes after the last. */
    @Test
    public void helpPicturesShowInTurn() {
        Intent intent = new Intent(app, ActivityHelpImage.class);
        // Two pictures, each shown for 500 ms.
        intent.putExtra("reslist", new int[] { R.drawable.app_logo, R.drawable.color_active });
        intent.putExtra("period", 500);
        ActivityHelpImage help = Robolectric.buildActivity(ActivityHelpImage.class, intent).setup().get();
        android.widget.ImageView image = (android.widget.ImageView) help.findViewById(R.id.iv_help);
        assertEquals(R.drawable.app_logo, shadowOf(image.getDrawable()).getCreatedFromResId());
        // After one period the second picture shows. After another, the screen finishes instead of
        // going back to the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(R.drawable.color_active, shadowOf(image.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(help.isFinishing());
    }

    /** Clear data wipes the settings, keeps the restart flag, and restarts the app a second later. */
    @Test
    public void clearDataRestartsTheApp() {
        // The setting is saved through the main screen and must show in the function screen's text
        // field.
        main.saveFunctionSetting("turbo");
        ActivityFunction function = Robolectric.buildActivity(ActivityFunction.class).setup().get();
        assertEquals("turbo", ((android.widget.EditText) function.findViewById(R.id.et_setting)).getText().toString());
        function.findViewById(R.id.btn_clear).performClick();

        // Checked straight after the click, before the looper runs: the wipe happens at once, and
        // only the restart is delayed.
        assertEquals("", main.getFunctionSetting());
        assertTrue(main.isServiceRestart());
        // One second of looper time lets the delayed restart run, and it also finishes the main
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityStart.class.getName(), restart.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // The stop_service request must be the last broadcast sent.
        java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("stop_service", sent.get(sent.size() - 1).getStringExtra("action"));
    }
}
