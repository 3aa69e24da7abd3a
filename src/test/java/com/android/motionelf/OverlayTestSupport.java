/*
 * Sets up the floating service for overlay tests and lets them stage what the service looks at.
 * That covers the pad state from the driver daemon, which app the activity manager reports in
 * front, and cfg files in external storage, written and read as GB2312. x9 goes through
 * DriverDaemon.instance, so it needs a running daemon, and stop resets the statics that start and
 * x9 touch. windows and onScreen read back the overlays added to the window manager, and waitFor
 * advances the main looper's clock while polling.
 */
package com.android.motionelf;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.velraria.support.ApiUrls;

import driver.DriverDaemon;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/** The web API stand-in, the floating service started as Android would, the game in front, cfg files. */
class OverlayTestSupport {
    static final String GAME = "com.example.roadracer";
    static final Charset GB2312 = Charset.forName("GB2312");

    ApiServer server;
    FloatingWindow window;

    FloatingWindow start() throws Exception {
        server = new ApiServer(new File("stubs/data"));
        // The port the server picked goes into the API host, so the service's web calls reach this
        // server.
        ApiUrls.host = "127.0.0.1:" + server.start(0);
        FloatingWindow.instance = null;
        ControllerState.x9Attached = ControllerState.m3Attached = ControllerState.anyPadAttached = false;
        // These static lists live on in the JVM between tests, so they are emptied before the
        // service is created.
        ConfigUtils.mConfigNames.clear();
        AppConfig.modeItems.clear(); // the stick modes as a new process builds them
        window = Robolectric.buildService(FloatingWindow.class).create().get();
        return window;
    }

    void stop() {
        if (window != null && window.keyMapping != null) {
            window.keyMapping.killKeyMapping();
        }
        FloatingWindow.instance = null;
        AppConfig.x9Connected = false;
        DriverDaemon.stop();
        server.stop();
    }

    /** The driver reports the X9 pad (or no pad). */
    void x9(boolean attached) throws Exception {
        DriverDaemon.instance.pads = attached ? 0x02 : 0;
        DriverDaemon.instance.sendStatus();
        // Waiting on the flag makes the call return only after the service has read the status
        // frame.
        waitFor(() -> ControllerState.x9Attached == attached);
    }

    /** Puts an installed, non-system app in front, as the activity manager reports it. */
    static void inFront(String pkg) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(pkg, 1, null);
        // 100 equals ActivityManager's foreground importance constant.
        process.importance = 100;
        shadowOf((ActivityManager) app.getSystemService("activity")).setProcesses(Collections.singletonList(process));
    }

    static File cfgFile(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Android/data/com.android.motionelf/cfg/" + name);
    }

    static File writeCfg(String name, String... lines) throws Exception {
        File file = cfgFile(name);
        // The parent folders are created first; each line then ends with a bare newline, and the
        // whole file is encoded as GB2312.
        file.getParentFile().mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), GB2312)) {
            for (String line : lines) {
                out.write(line + "\n");
            }
        }
        return file;
    }

    static String readCfg(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), GB2312);
    }

    /** The overlay windows added to the window manager. */
    static List<View> windows() {
        Object wm = RuntimeEnvironment.getApplication().getSystemService("window");
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** True when an overlay window on screen shows this text. */
    static boolean onScreen(String text) {
        for (View root : windows()) {
            ArrayList<View> found = new ArrayList<>();
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                // Both the window root and the matched view must be visible; intermediate parents
                // are not checked.
                if (root.getVisibility() == View.VISIBLE && view.getVisibility() == View.VISIBLE) {
                    return true;
                }
            }
        }
        return false;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // idleFor moves the looper clock forward 50 ms so delayed posts come due, while the 20
            // ms sleep gives background threads real time. 500 passes cap the real wait at about
            // 10 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the app's delayed posts run too
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
