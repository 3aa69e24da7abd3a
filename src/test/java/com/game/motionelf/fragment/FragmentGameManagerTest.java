/*
 * Tests my games with the API server and the download service bound by hand. One installed app
 * labelled Notes is placed in the shadow package manager before the main screen is built. myGames
 * switches to fragment 1 and runs three seconds of looper time so its lists fill before a test
 * reads them. Tests that change installed or added games call controller.pause().resume() so the
 * screen loads them again. Uninstall instead relies on the removal broadcast.
 */
package com.game.motionelf.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TextView;

import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityAppAdd;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.downloader.ServiceDownloader;
import com.game.motionelf.manager.AppManager;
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
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class FragmentGameManagerTest {
    ApiServer server;
    Application app;
    ActivityController<ActivityMotionelf> controller;
    ActivityMotionelf main;

    @Before
    public void setUp() throws Exception {
        AppManager.getInstance().release(); // a class before may have left it set
        server = new ApiServer(new File("stubs/data"));
        ApiUrls.host = "127.0.0.1:" + server.start(0);
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("APP_MANAGE_SHARE", 0).edit().putInt("DEVICE_TYPE_DETECT", 2).commit();
        ServiceDownloader downloader = Robolectric.buildService(ServiceDownloader.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ServiceDownloader.class), downloader.onBind(null));
        // Both packageName and an ApplicationInfo with a label are set, so the app picker can list
        // the app under the name Notes.
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(app.getPackageManager()).installPackage(notes);
        controller = Robolectric.buildActivity(ActivityMotionelf.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() {
        AppManager.getInstance().release();
        server.stop();
    }

    private AdapterView myGames() {
        main.switchFragment(1, null);
        // Three seconds gives time to any delayed loading on the main looper before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return (AdapterView) ActivityMotionelf.fragments[1].getView().findViewById(R.id.gv_my_games);
    }

    private String nameAt(AdapterView list, int position) {
        // The row view is built from the adapter with no view to recycle, so its name reads right
        // even if the list was never laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_mygame_name)).getText().toString();
    }

    /** Add game opens the installed apps; the picked one is announced and shows in my games. */
    @Test
    public void addedAppShowsInMyGames() throws Exception {
        // Notes is installed but not added, so my games starts empty.
        assertEquals(0, myGames().getCount());
        ActivityMotionelf.fragments[1].getView().findViewById(R.id.btn_add_game).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        // Skips other started activities until ActivityAppAdd. If it never comes, the queue runs
        // dry and getComponent on null throws.
        while (!open.getComponent().getClassName().equals(ActivityAppAdd.class.getName())) {
            open = shadowOf(app).getNextStartedActivity();
        }
        ActivityAppAdd adder = Robolectric.buildActivity(ActivityAppAdd.class, open).setup().get();
        AdapterView grid = (AdapterView) adder.findViewById(R.id.gridview);
        // Installed apps arrive off the main thread, so the grid is polled for up to 1000 rounds
        // of 10 ms, idling the looper each time.
        for (int i = 0; i < 1000 && grid.getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Notes", ((com.tormeren.app.model.InstalledApp) grid.getItemAtPosition(0)).name);
        adder.findViewById(R.id.btn_help).performClick();
        // The help button starts an activity whose path extra is this help address.
        assertEquals("http://www.gamepad-maker.example/video/tz/a.php?id=7", shadowOf(app).getNextStartedActivity().getStringExtra("path"));

        // Picking the app must finish the picker and send add_game_event as the latest broadcast.
        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(adder.isFinishing());
        Intent event = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("add_game_event", event.getStringExtra("action"));

        // Pausing and resuming makes the main screen read the added game back.
        controller.pause().resume();
        AdapterView games = myGames();
        assertEquals(1, games.getCount());
        assertEquals("Notes", nameAt(games, 0));
    }

    /** A catalogue game installed in another version is offered as an update, which opens its detail page. */
    @Test
    public void olderCatalogueGameOffersUpdate() {
        PackageInfo racer = new PackageInfo();
        racer.packageName = "com.example.roadracer";
        // Version 1.0.0 must differ from the catalogue's version of this game for it to be offered
        // as an update.
        racer.versionName = "1.0.0";
        shadowOf(app.getPackageManager()).installPackage(racer);
        controller.pause().resume();
        myGames();
        AdapterView updates = (AdapterView) ActivityMotionelf.fragments[1].getView().findViewById(R.id.gv_updates);
        assertEquals(1, updates.getCount());

        updates.performItemClick(null, 0, 0);
        ((AdapterView) ActivityMotionelf.fragments[1].getView().findViewById(R.id.lv_game_popup)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ActivityMotionelf.fragments[2].isHidden());
    }

    /** Uninstall from a game's popup asks first, then asks Android; once removed it leaves. */
    @Test
    public void uninstalledGameLeaves() {
        // Marks Notes as added, so it shows in my games without going through the picker.
        com.tormeren.app.uri.DeviceInfo.addGame(app, "com.example.notes");
        controller.pause().resume();
        AdapterView games = myGames();
        assertEquals(1, games.getCount());

        games.performItemClick(null, 0, 0);
        AdapterView popup = (AdapterView) ActivityMotionelf.fragments[1].getView().findViewById(R.id.lv_game_popup);
        // Popup action 1 is uninstall. It asks first, so the dialog's positive button is pressed
        // before Android is asked.
        popup.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent delete = shadowOf(app).getNextStartedActivity();
        // Skips other started activities until the ACTION_DELETE one. Its data must name the
        // package.
        while (!Intent.ACTION_DELETE.equals(delete.getAction())) {
            delete = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("package:com.example.notes", delete.getDataString());

        // Deleting from the package manager and sending the removal broadcast is enough: my games
        // drops the game without a pause and resume.
        shadowOf(app.getPackageManager()).deletePackage("com.example.notes");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        assertEquals(0, myGames().getCount());
    }
}
