/*
 * Tests game downloads end to end against the local API server: a download from the detail page, a
 * missing file, a retry after failure, and cancel and delete from my games' popup. setUp resets
 * the shared singletons and load-state counters, points ApiUrls at a fresh server and saves device
 * type 2. It also registers the download service's binder for bindService, all before the main
 * screen is built. Download rows are read through their adapter items' string form, the game name,
 * two spaces and a percentage. Downloads finish off the main thread, so every check that follows
 * one waits with waitFor.
 */
package com.game.motionelf.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.tormeren.login.SignInTestServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.game.motionelf.R;
import com.game.motionelf.account.AccountManager;
import com.game.motionelf.downloader.DownloadTask;
import com.game.motionelf.downloader.ServiceDownloader;
import com.game.motionelf.parser.ResponseParser;
import com.game.motionelf.manager.AppManager;
import com.velraria.support.ApiUrls;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest {
    ApiServer server;
    Application app;
    ActivityMotionelf main;

    @Before
    public void setUp() throws Exception {
        AppManager.getInstance().release(); // a class before may have left it set
        server = new ApiServer(new File("stubs/data"));
        ApiUrls.host = "127.0.0.1:" + server.start(0);
        // The load-state fields are static. Zeroing them keeps values left by earlier tests away
        // from the main screen built below.
        GameLoadState.userInfoState = GameLoadState.recommendGamesState = GameLoadState.recommendVideosState = 0;
        GameLoadState.allGamesState = GameLoadState.categoryInfoState = GameLoadState.categoryTvGamesState = 0;
        // The parser singleton is released for the same reason.
        ResponseParser.getInstance().release();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("APP_MANAGE_SHARE", 0).edit().putInt("DEVICE_TYPE_DETECT", 2).commit();
        ServiceDownloader downloader = Robolectric.buildService(ServiceDownloader.class).create().get();
        // Without this, binding to ServiceDownloader would give the main screen no binder. With
        // it, the main screen gets the one from the service built above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ServiceDownloader.class), downloader.onBind(null));
        main = Robolectric.buildActivity(ActivityMotionelf.class).setup().get();
    }

    @After
    public void tearDown() {
        AppManager.getInstance().release();
        server.stop();
    }

    /** My games' download rows, as the main screen in front shows them. */
    private ListView downloads() {
        // fragments is a static array, so this reads whichever main screen was built last. Index 1
        // is my games.
        return (ListView) ActivityMotionelf.fragments[1].getView().findViewById(R.id.lv_downloads);
    }

    private String row(int position) {
        // Returns null past the end of the list. Tests wait on row(n) != null for a row to appear,
        // and on row(n) == null for it to leave.
        return downloads().getCount() > position ? String.valueOf(downloads().getItemAtPosition(position)) : null;
    }

    /** Picks a download row's popup action in my games and says yes to its question. */
    private void confirm(int row, int action) {
        // Clicking the row opens the popup list, and action is a position in that list. The idle
        // lets the question dialog show, so the latest dialog is the one to answer.
        downloads().performItemClick(null, row, row);
        ((ListView) ActivityMotionelf.fragments[1].getView().findViewById(R.id.lv_game_popup)).performItemClick(null, action, action);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The detail page's download fetches the APK from the server, shows in my games and asks
     *  Android to install it; once installed, the download leaves my games' list. */
    @Test
    public void detailDownloadEndsInInstallRequest() throws Exception {
        String pkg = "com.example.roadracer";
        // The detail page is opened only after sign-in has given a user id. Game 101 is expected
        // to show the name Road Racer.
        waitFor(() -> AccountManager.getInstance().getUserId() > 0);
        main.switchFragment(2, 101);
        TextView name = (TextView) ActivityMotionelf.fragments[2].getView().findViewById(R.id.tv_detail_name);
        waitFor(() -> name.getText().toString().equals("Road Racer"));
        ActivityMotionelf.fragments[2].getView().findViewById(R.id.btn_detail_download).performClick();
        waitFor(() -> row(0) != null);
        assertTrue(row(0).startsWith("Road Racer  "));
        // The install request follows the download's end event on the main thread: wait for it.
        Intent[] install = new Intent[1];
        waitFor(() -> {
            // Drains every started activity, keeping the first ACTION_VIEW one and skipping the
            // rest. The one-element array holds the result, because a lambda can only use
            // effectively final locals.
            for (Intent next; install[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) {
                    install[0] = next;
                }
            }
            return install[0] != null;
        });

        DownloadTask task = AppManager.getInstance().getDownloadTask(pkg);
        assertEquals(DownloadTask.STATE_DONE, task.state);
        // The stored file must match the server's stub APK byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/gamehall/apk/" + pkg + ".apk").toPath()),
                Files.readAllBytes(task.file.toPath()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(task.file.getPath(), install[0].getData().getPath());
        waitFor(() -> "Road Racer  100%".equals(row(0)));
        assertEquals("Road Racer  100%", row(0));

        PackageInfo installed = new PackageInfo();
        installed.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(installed);
        // Installing in the shadow package manager alone sends no broadcast, so PACKAGE_ADDED is
        // sent by hand to let the app move the game from downloads to installed.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        waitFor(() -> AppManager.getInstance().downloadTasks.isEmpty() && !AppManager.getInstance().installedGames.isEmpty());
        assertEquals(0, AppManager.getInstance().downloadTasks.size());
        assertEquals(pkg, ((com.tormeren.app.model.InstalledApp) AppManager.getInstance().installedGames.get(0)).packageName);
    }

    /** An address with no file behind it reports 700, which drops the download. */
    @Test
    public void missingFileDropsTheDownload() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // download returns true once the task is queued. The wait below passes when the task has
        // gone.
        assertTrue(AppManager.getInstance().download("com.example.none", "None", "http://" + ApiUrls.host + "/files/none.apk", "official"));
        waitFor(() -> AppManager.getInstance().getDownloadTask("com.example.none") == null);
        assertEquals(null, AppManager.getInstance().getDownloadTask("com.example.none"));
    }

    /** A download the server could not answer stays, and the tick starts it again once it can;
     *  a cancelled download and a deleted APK leave my games at once. */
    @Test
    public void failedDownloadIsRetried() throws Exception {
        String pkg = "com.example.tankduel";
        // Starting and stopping a server finds a port with nothing listening, so both downloads
        // first fail to connect.
        ApiServer later = new ApiServer(new File("stubs/data"));
        int port = later.start(0);
        later.stop();
        shadowOf(Looper.getMainLooper()).idle();
        AppManager.getInstance().download(pkg, "Tank Duel", "http://127.0.0.1:" + port + "/files/gamehall/apk/" + pkg + ".apk", "official");
        // Bar Kart's file is missing even after the server comes back, which is why this row is
        // the one cancelled.
        AppManager.getInstance().download("com.example.barkart", "Bar Kart", "http://127.0.0.1:" + port + "/files/none.apk", "official");
        // Tank Duel has failed and a second row exists, so both downloads have been listed.
        waitFor(() -> AppManager.getInstance().getDownloadTask(pkg).state == DownloadTask.STATE_FAILED && row(1) != null);
        assertEquals(DownloadTask.STATE_FAILED, AppManager.getInstance().getDownloadTask(pkg).state);
        // Popup action 0 on row 1 cancels Bar Kart, and its task must leave together with its row.
        confirm(1, 0);
        waitFor(() -> row(1) == null);
        assertEquals(null, row(1));
        assertEquals(null, AppManager.getInstance().getDownloadTask("com.example.barkart"));

        // The server restarts on the same port. The failed Tank Duel task is then expected to
        // restart on its own, with no further call.
        later.start(port);
        waitFor(() -> AppManager.getInstance().getDownloadTask(pkg).state == DownloadTask.STATE_DONE);
        later.stop();
        assertEquals(DownloadTask.STATE_DONE, AppManager.getInstance().getDownloadTask(pkg).state);
        waitFor(() -> "Tank Duel  100%".equals(row(0)));
        // The file is taken before the delete, so the check below can see that it is gone from
        // disk.
        File apk = AppManager.getInstance().getDownloadTask(pkg).file;
        // Popup action 1 on a finished row deletes the download together with its APK.
        confirm(0, 1);
        waitFor(() -> row(0) == null);
        assertEquals(null, row(0));
        assertFalse(apk.exists());
    }
}
