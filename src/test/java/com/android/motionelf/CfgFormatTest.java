/*
 * Tests the cfg rules directly on FloatingController, RemoteSensorListener and ConfigUtils,
 * without starting the floating window. Files are written into the cfg folder, then loaded or
 * applied. Each result is checked through the loaded state, the events made, the save dialog's
 * labels or the text saved back. The last test runs a local ApiServer over stubs/data and points
 * ApiUrls.host at it, so the game list and the downloads go over real HTTP.
 */
package com.android.motionelf;

import static com.android.motionelf.OverlayTestSupport.cfgFile;
import static com.android.motionelf.OverlayTestSupport.readCfg;
import static com.android.motionelf.OverlayTestSupport.writeCfg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.game.motionelf.R;
import com.velraria.support.ApiUrls;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ApiServer;

/** The cfg file's rules: line kinds, what a load keeps, the events, forbidden, slots, the per-game choice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class CfgFormatTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // At mdpi one dp is one pixel, so these qualifiers give a 640 × 360 pixel screen; the
        // static sizes are set here because no window sets them in these tests.
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        AppConfig.screenWidth = metrics.widthPixels; // as FloatingWindow.initDisplayMetrics sets them
        AppConfig.screenHeight = metrics.heightPixels;
    }

    private FloatingController editor(String pkg) {
        // Starts the editor, then gives it the package whose cfg and slot files it works on.
        FloatingController editor = new FloatingController(app, new Handler());
        editor.start();
        editor.onPackageChanged(pkg);
        return editor;
    }

    /** 2 fields are flags, 5/6 keys (a second line of a face key goes to its alt key), 8/9 sticks;
     *  other lines are kept as they are; an empty line ends the file. */
    @Test
    public void linesLoadAndSaveBack() throws Exception {
        File file = writeCfg("g.x9.cfg", "230,1", "231,0", "233,2", "999,5", "4,0.5000,0.5000,1,0",
                "4,0.2500,0.5000,21,8192,体感", "243,0.7500,0.5000,0.2000,3,0,0,0", "1,2,3", "", "5,0.1000,0.1000,1,0");
        FloatingController editor = editor("g");

        AppConfig.repeatDelay = 0; // an unrelated setting: the load still reads every line
        assertTrue(editor.loadConfigFile(file));
        AppConfig.repeatDelay = 20;
        assertTrue(editor.primaryOn && !editor.airmouseOn);
        assertEquals("2", editor.modeValue);
        // Both 4 lines set a key: buttonA takes the first and altButtonA the second. The 243 line
        // shows joyRight, while buttonB and joyLeft stay off because no line names them.
        assertTrue(editor.buttonA.active && editor.altButtonA.active && editor.joyRight.shown);
        assertFalse(editor.buttonB.active || editor.joyLeft.shown);
        // 999,5 has a flag's two fields but an unknown id, and 1,2,3 has three fields, so both are
        // kept verbatim in file order.
        assertEquals(Arrays.asList("999,5", "1,2,3"), editor.unparsedLines);

        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a decimal comma: the file keeps its points
        editor.saveCurrentConfig(".x9.cfg");
        Locale.setDefault(locale);
        // The save writes the mapping lines first, then the flags in the order 230, 232, 231, 233,
        // with 232 added at 0 though the file lacked it, then the kept lines; the line after the
        // blank one is gone.
        assertEquals("4,0.5000,0.5000,1,0\n4,0.2500,0.5000,21,8192,体感\n243,0.7500,0.5000,0.2000,3,0,0,0\n"
                + "230,1\n232,0\n231,0\n233,2\n999,5\n1,2,3\n", readCfg(file));
        assertFalse(editor.loadConfigFile(null));
    }

    /** X9 events are STATE_ON keys and sticks 16/17; a file of flags only (forbidden) maps nothing. */
    @Test
    public void eventsAndForbidden() throws Exception {
        RemoteSensorListener sensors = new RemoteSensorListener(app);
        // Four lines give two events, from the key line and the stick line; the flag line sets
        // ConfigFlags and x,y is skipped.
        File file = writeCfg("e.x9.cfg", "230,1", "7,0.5000,0.2500,27,90,上", "242,0.2000,0.7000,0.1500,1,0,5,0", "x,y");

        assertTrue(sensors.applyX9Config(file));
        assertEquals(2, sensors.events.size());
        ControllerProfile key = (ControllerProfile) sensors.events.get(0);
        assertEquals(StateCodes.STATE_ON, key.state);
        assertEquals(27, key.action);
        assertEquals("上", key.text);
        assertEquals(16, ((ControllerProfile) sensors.events.get(1)).keyCode);
        assertTrue(ConfigFlags.flagOn);

        // Applying the same file as M3 gives the key line STATE_OFF instead of STATE_ON.
        assertTrue(sensors.applyM3Config(file));
        assertEquals(StateCodes.STATE_OFF, ((ControllerProfile) sensors.events.get(0)).state);

        // Applying the forbidden file gives false, empties the events left from the M3 apply and
        // clears flagOn.
        assertFalse(sensors.applyX9Config(ConfigUtils.copyForbiddenCfg(app)));
        assertTrue(sensors.events.isEmpty());
        assertFalse(ConfigFlags.flagOn);
        assertFalse(sensors.applyX9Config(cfgFile("missing.x9.cfg")));
    }

    /** Slots are <pkg>.<n>.x9.cfg: a saved slot shows its name or "配置n", an empty one "存档n：空". */
    @Test
    public void saveSlots() throws Exception {
        // Slot files 0 and 2 exist and slot 1 does not; the button btn_saveN shows slot N-1.
        writeCfg("s.0.x9.cfg", "4,0.5,0.5,1,0");
        writeCfg("s.2.x9.cfg", "4,0.5,0.5,1,0");
        FloatingController editor = editor("s");
        editor.loadFile(2, null);
        // Slot 1's name is wiped by showSaveSlots because it has no file, and slot 2 shows its
        // name. Slot 0 has no name here, so it shows 配置1.
        editor.configNames.set(1, "stale");
        editor.configNames.set(2, "Mine");

        editor.showSaveSlots();
        assertEquals("配置1（已保存）", slotText(R.id.btn_save1));
        assertEquals("存档2：空", slotText(R.id.btn_save2));
        assertEquals("Mine（已保存）", slotText(R.id.btn_save3));
        assertEquals("", editor.configNames.get(1));
    }

    /** The slot button's label in the save dialog's overlay window. */
    private String slotText(int id) {
        // Searches every overlay window, visible or not, and returns the label of the first view
        // with the id.
        for (android.view.View view : OverlayTestSupport.windows()) {
            if (view.findViewById(id) != null) {
                return ((TextView) view.findViewById(id)).getText().toString();
            }
        }
        return null;
    }

    /** A game's own file wins; a listed game gets its server cfg downloaded (whole files only). */
    @Test
    public void perGameChoiceAndDownload() throws Exception {
        // start(0) lets the server pick a free port, which it returns.
        ApiServer server = new ApiServer(new File("stubs/data"));
        ApiUrls.host = "127.0.0.1:" + server.start(0);
        try {
            ConfigUtils.initDirs(app);
            File own = writeCfg("own.game.x9.cfg", "4,0.5,0.5,1,0");
            // The game's own x9 cfg in the cfg folder is chosen and counts as loaded.
            ConfigFile local = ConfigUtils.resolveGameConfig("own.game", app);
            assertEquals(own, local.file);
            assertTrue(local.loaded);

            String url = "http://" + ApiUrls.host + "/files/configs/roadracer.race.cfg";
            ConfigUtils.applyGameList(app, new JSONObject().put("err", 0).put("action", "get_all_games").put("result",
                    "[{\"title\":\"Race\",\"packname\":\"com.race\",\"iccfg_x9\":\"" + url + "\"}]"));
            // com.race.hd matches the listed com.race, but its cfg is not cached yet, so the
            // result is not loaded and the file is fetched in the background.
            ConfigFile first = ConfigUtils.resolveGameConfig("com.race.hd", app);
            assertFalse(first.loaded);
            File cached = new File(ServerConfig.serverCfgPath, "roadracer.race.cfg");
            OverlayTestSupport.waitFor(cached::exists);
            assertEquals(readCfg(new File("stubs/data/files/configs/roadracer.race.cfg")), readCfg(cached));
            // Once the file is cached, the listed package resolves to it as loaded. com.racer
            // shares the text but not the dot, so it gets no file.
            ConfigFile second = ConfigUtils.resolveGameConfig("com.race", app);
            assertEquals(cached, second.file);
            assertTrue(second.loaded);
            assertNull(ConfigUtils.resolveGameConfig("com.racer", app).file);

            // A file the server lacks gives false and leaves no partial .tmp file behind.
            assertFalse(ConfigUtils.downloadFile("http://" + ApiUrls.host + "/files/configs/none.cfg", ServerConfig.serverCfgPath, "none.cfg"));
            assertFalse(new File(ServerConfig.serverCfgPath, "none.cfg.tmp").exists());
        } finally {
            // Stopped in finally so that a failed assert does not leave the server running.
            server.stop();
        }
    }
}
