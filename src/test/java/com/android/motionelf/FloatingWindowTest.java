/*
 * Tests the floating window service as OverlayTestSupport starts it. The areas covered are startup
 * and the game-list sync on ticks, retries after failed requests, following the game in front with
 * its X9 or M3 cfg, the help view's buttons and each broadcast command. Most steps act and then
 * wait, sending ticks or polling state, because the service's results appear later. showGame
 * writes both cfgs for the example game and brings it in front.
 */
package com.android.motionelf;

import static com.android.motionelf.OverlayTestSupport.GAME;
import static com.android.motionelf.OverlayTestSupport.inFront;
import static com.android.motionelf.OverlayTestSupport.waitFor;
import static com.android.motionelf.OverlayTestSupport.writeCfg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.game.motionelf.activity.manager.ActivityGameSkill;
import com.velraria.support.ApiUrls;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LocalSocketShadows.ShadowSocket.class, LocalSocketShadows.ShadowServerSocket.class})
public class FloatingWindowTest {
    final OverlayTestSupport overlay = new OverlayTestSupport();

    @After
    public void tearDown() {
        overlay.stop();
    }

    /** onCreate: notification, cfg folders, the game list and cfg names synced from the server. */
    @Test
    public void startsAndSyncsTheGameList() throws Exception {
        FloatingWindow window = overlay.start();

        assertSame(window, FloatingWindow.instance);
        assertNotNull(shadowOf(window).getLastForegroundNotification());
        assertTrue(new File(ServerConfig.serverCfgPath).isDirectory());
        assertTrue(OverlayTestSupport.cfgFile("").isDirectory());
        assertTrue(new File(window.getFilesDir(), "gpad/gpad.cfg").exists());
        // Each check sends a tick, because the sync only moves on ticks; the wait ends when the
        // stored sync time reaches the expected value.
        waitFor(() -> {
            window.tickHandler.sendEmptyMessage(0);
            return FloatingWindow.getGamesV2Time(window) == 1700000000000L;
        });
        assertTrue(ConfigUtils.mConfigNames.contains(GAME));
        GameInfo game = null;
        // Keeps the last entry whose package is the example game.
        for (Object info : ConfigUtils.mGameList) {
            game = GAME.equals(((GameInfo) info).packageName) ? (GameInfo) info : game;
        }
        assertTrue(game.iccCfgX9.endsWith("/files/gamehall/cfg/com.example.roadracer.x9.cfg"));
        // The fetched list is also saved in the GameList preferences.
        assertTrue(window.getSharedPreferences("GameList", 0).getString("AllGame", "").contains(GAME));
    }

    /** A failed request is asked again on a later tick, so the sync ends once the server answers. */
    @Test
    public void syncRetriesAfterErrors() throws Exception {
        FloatingWindow window = overlay.start();
        String live = ApiUrls.host;
        // A port that is opened and closed at once, so every request there is refused and each
        // tick fails.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        ApiUrls.host = "127.0.0.1:" + closed.getLocalPort();
        closed.close();
        for (int i = 0; i < 20; i++) {
            window.tickHandler.sendEmptyMessage(0);
            waitFor(() -> true);
        }
        // Twenty failed ticks leave the sync time at 0.
        assertEquals(0, FloatingWindow.getGamesV2Time(window));

        ApiUrls.host = live;
        // With the live host back, further ticks finish the sync.
        waitFor(() -> {
            window.tickHandler.sendEmptyMessage(0);
            return FloatingWindow.getGamesV2Time(window) == 1700000000000L;
        });
    }

    /** The game in front gets its X9 cfg, the icon, help and key indicator; no pad stops them. */
    @Test
    public void followsTheGameInFront() throws Exception {
        FloatingWindow window = showGame();

        // The three x9 lines give three events; the third comes from the 242 line, with key code
        // 16 and scale 0.15 taken from its fourth field, 0.1500.
        assertEquals(3, RemoteSensorListener.instance.events.size());
        ControllerProfile stick = (ControllerProfile) RemoteSensorListener.instance.events.get(2);
        assertEquals(16, stick.keyCode);
        assertEquals(0.15f, stick.scale, 0.0001f);
        assertTrue(window.hasActiveConfig);
        assertNotNull(window.floatingIcon);
        assertEquals(android.view.View.VISIBLE, window.shortcutHelper.buttonA.getVisibility());
        assertEquals(OverlayTestSupport.cfgFile(GAME + ".x9.cfg"), window.touchController.configFile);

        // Turning X9 off removes the icon, the help view and the shortcut helper.
        overlay.x9(false);
        waitFor(() -> window.floatingIcon == null);
        assertNull(window.touchController);
        assertNull(window.shortcutHelper);

        driver.DriverDaemon.instance.pads = 0x01; // the M3 takes the game's M3 cfg
        driver.DriverDaemon.instance.sendStatus();
        // The M3 cfg's single line gives one event, in STATE_OFF, and the cursor overlay appears.
        waitFor(() -> RemoteSensorListener.instance.events.size() == 1 && window.cursorOverlay != null);
        assertEquals(StateCodes.STATE_OFF, ((ControllerProfile) RemoteSensorListener.instance.events.get(0)).state);
    }

    /** The help view's buttons: skills, indicators, edit, more games. */
    @Test
    public void helpButtons() throws Exception {
        FloatingWindow window = showGame();
        FloatingHelpView help = window.touchController;

        // The skill page starts with the game in pkg, and building it shows two skill lines.
        help.helpButton.performClick();
        waitFor(() -> app().peekNextStartedActivity() != null);
        Intent skill = app().getNextStartedActivity();
        assertEquals(ActivityGameSkill.class.getName(), skill.getComponent().getClassName());
        assertEquals(GAME, skill.getStringExtra("pkg"));
        ActivityGameSkill screen = Robolectric.buildActivity(ActivityGameSkill.class, skill).setup().get();
        ListView list = screen.findViewById(com.game.motionelf.R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Nitro: Press A on the straight", list.getAdapter().getItem(0));

        // Shows the key indicators, after which the thumb-left hint text appears in an overlay
        // window.
        help.showHideButton.performClick();
        waitFor(() -> OverlayTestSupport.onScreen(window.getString(com.game.motionelf.R.string.str_hint_thumbl)));

        help.moreGameButton.performClick();
        waitFor(() -> app().peekNextStartedActivity() != null);
        assertEquals("com.game.motionelf.activity.ActivityStart",
                app().getNextStartedActivity().getComponent().getClassName());

        // Edit opens the editor with the game's cfg loaded and reports it active.
        help.editButton.performClick();
        waitFor(() -> window.gameController != null && window.gameController.buttonA.active);
        assertTrue(window.gameController.isActive());
    }

    /** Every CommandReceiver action. */
    @Test
    public void commandBroadcasts() throws Exception {
        FloatingWindow window = overlay.start();
        waitFor(() -> window.pendingPackage != null); // the first look at the app in front

        send("start_game_event", "pkg_name_extra", GAME);
        assertEquals(GAME, AppConfig.lastForegroundApp);
        // These three are sent directly rather than through send, which only puts String extras:
        // this one needs a boolean, uid a long and rotation an int.
        window.sendBroadcast(new Intent("tormeren_floating_service_event").putExtra("action", "start_config_pkg").putExtra("pkg_name_extra", true));
        window.sendBroadcast(new Intent("tormeren_floating_service_event").putExtra("action", "uid").putExtra("extra", 42L));
        window.sendBroadcast(new Intent("tormeren_floating_service_event").putExtra("action", "set_rotation_event").putExtra("pkg_name_extra", 2));
        waitFor(() -> AppConfig.lastTimestamp == 42L);
        assertTrue(AppConfig.awaitingForeground);
        assertEquals(2, window.getSharedPreferences("APP_MANAGE_SHARE", 0).getInt("SF_ROTATION_TYPE", 0));

        overlay.x9(true);
        send("start_test_keymapping", null, null);
        // The test key mapping writes test_keymapping.x9.cfg, makes eight events from it and
        // forces the remote until the end command.
        waitFor(() -> RemoteSensorListener.instance.events.size() == 8);
        assertTrue(window.forceRemote && OverlayTestSupport.cfgFile("test_keymapping.x9.cfg").exists());
        send("end_test_keymapping", null, null);
        assertFalse(window.forceRemote);

        send("add_game_event", null, null);
        // add_game_event opens the editor at stateIndex 2.
        waitFor(() -> window.gameController != null && window.gameController.stateIndex == 2);

        send("any_notice", "text", "hello");
        waitFor(() -> OverlayTestSupport.onScreen("hello"));

        send("stop_service", null, null);
        // stop_service makes the service stop itself.
        assertTrue(shadowOf(window).isStoppedBySelf());
    }

    private static org.robolectric.shadows.ShadowApplication app() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
    }

    // Puts a single String extra, or none when key is null, then waits once.
    private void send(String action, String key, String value) throws Exception {
        Intent intent = new Intent("tormeren_floating_service_event").putExtra("action", action);
        if (key != null) {
            intent.putExtra(key, value);
        }
        FloatingWindow.instance.sendBroadcast(intent);
        waitFor(() -> true);
    }

    // Both cfgs are written before the window starts, so its first look at the game finds them;
    // returns once the three X9 events and the help view exist.
    private FloatingWindow showGame() throws Exception {
        writeCfg(GAME + ".x9.cfg", "4,0.8000,0.7000,1,0", "5,0.9000,0.6000,1,0", "242,0.2000,0.7000,0.1500,1,0,5,0");
        writeCfg(GAME + ".m3.cfg", "1,0.5000,0.5000,1,0");
        FloatingWindow window = overlay.start();
        overlay.x9(true);
        inFront(GAME);
        waitFor(() -> RemoteSensorListener.instance.events.size() == 3 && window.touchController != null);
        return window;
    }
}
