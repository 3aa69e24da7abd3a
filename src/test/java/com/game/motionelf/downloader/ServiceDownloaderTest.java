package com.game.motionelf.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.game.motionelf.manager.AppManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceDownloaderTest {
    ApiServer server;
    String base;
    ServiceDownloader downloader;
    final ArrayList<Integer> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new ApiServer(new File("stubs/data"));
        base = "http://127.0.0.1:" + server.start(0) + "/files/gamehall/apk/";
        downloader = Robolectric.buildService(ServiceDownloader.class).create().get();
        DownloadBinder binder = (DownloadBinder) downloader.onBind(new Intent());
        binder.getService().setListener((Message message) -> {
            events.add(message.what);
            if (message.what == 1) {
                AppManager.getInstance().onDownloadFinished((String) message.obj);
            }
        });
        AppManager.getInstance().downloader = downloader;
    }

    @After
    public void tearDown() {
        AppManager.getInstance().release();
        server.stop();
    }

    private void waitForEvent() throws InterruptedException {
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The APK comes from the server into the download folder, then Android is asked to install it. */
    @Test
    public void downloadEndsInInstallRequest() throws Exception {
        String pkg = "com.example.roadracer";
        AppManager.getInstance().download(pkg, "Road Racer", base + pkg + ".apk", "official");
        waitForEvent();

        assertEquals(1, (int) events.get(0));
        DownloadTask task = AppManager.getInstance().getDownloadTask(pkg);
        assertEquals(DownloadTask.STATE_DONE, task.state);
        assertEquals(100, task.getProgress());
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/gamehall/apk/" + pkg + ".apk").toPath()),
                Files.readAllBytes(task.file.toPath()));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(task.file.getPath(), install.getData().getPath());
    }

    /** An address with no file behind it reports 700; cancelling drops the task. */
    @Test
    public void missingFileReportsDisabledAddress() throws Exception {
        AppManager.getInstance().download("com.example.none", "None", base + "none.apk", "official");
        waitForEvent();

        assertEquals(700, (int) events.get(0));
        AppManager.getInstance().removeDownloadTask("com.example.none");
        assertEquals(null, AppManager.getInstance().getDownloadTask("com.example.none"));
    }
}
