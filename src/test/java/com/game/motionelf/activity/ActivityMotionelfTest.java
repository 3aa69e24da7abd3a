/*
 * Drives the main screen and its pages against a local ApiServer serving canned data from
 * stubs/data. Pages are read from the static ActivityMotionelf.fragments array by index: 0 home, 2
 * game detail, 3 top lists, 4 collections, 5 classification, 6 search, 7 a single collection. The
 * app keeps static state in GameLoadState, ResponseParser, AppManager and AppConfig, so setUp and
 * tearDown reset it for every test. Answers arrive on server threads, so waitFor sleeps real time
 * and advances the paused main looper in turns until the asserted view state appears.
 */
package com.game.motionelf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.config.AppConfig;
import com.app.config.DriverState;
import com.game.motionelf.R;
import com.game.motionelf.account.AccountManager;
import com.game.motionelf.activity.manager.ActivityMaskDriverDetect;
import com.game.motionelf.bean.StartImageConfig;
import com.game.motionelf.manager.AppManager;
import com.game.motionelf.model.CategoryItem;
import com.game.motionelf.fragment.FragmentGameSingleCollection;
import com.game.motionelf.parser.ResponseParser;
import com.game.motionelf.store.ConfigStore;
import com.velraria.support.ApiUrls;
import com.tormeren.drivermanage.DriverManageTest;
import com.tormeren.drivermanage.DriverUtils;
import com.tormeren.drivermanage.MainActivity;
import com.velraria.support.DeviceHelper;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import server.ApiServer;
import server.ReportApi;

/** The main screen and its pages against the server stand-in, each job from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMotionelfTest {
    /**
     * Started fresh for each test; ApiUrls.host points the app at it.
     */
    ApiServer server;
    /**
     * The screen under test, set by open() or directly by tests that need to observe it before the
     * user id arrives.
     */
    ActivityMotionelf main;

    @Before
    public void setUp() throws Exception {
        // Started on port 0; the returned port is used to build the host the app calls.
        server = new ApiServer(new File("stubs/data"));
        ApiUrls.host = "127.0.0.1:" + server.start(0);
        // These load states are static and a previous test may have advanced them, so each test
        // starts as a first load.
        GameLoadState.userInfoState = GameLoadState.recommendGamesState = GameLoadState.recommendVideosState = 0;
        GameLoadState.allGamesState = GameLoadState.categoryInfoState = GameLoadState.categoryTvGamesState = 0;
        // Drops the parsed answers kept from earlier tests; the search test relies on
        // getSearchGames starting out null.
        ResponseParser.getInstance().release();
    }

    @After
    public void tearDown() {
        // what finish() would release (the pages' handlers are set on the managers once)
        AppManager.getInstance().release();
        // Resets the device type, so a TV box or phone type from one test does not carry over.
        AppConfig.deviceType = 0;
        // Stopped last, after the managers are released.
        server.stop();
    }

    /** Opens the main screen as its launcher would, and waits for the server to give a user id. */
    private void open(Intent intent) {
        // setup() runs create, start and resume. The 600 ms idle lets the screen's delayed startup
        // work run before waiting for the server's user id.
        main = Robolectric.buildActivity(ActivityMotionelf.class, intent).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        waitFor(() -> AccountManager.getInstance().getUserId() > 0);
    }

    /** Runs the main thread (10 ms a step) until the condition holds, while the server answers. */
    private void waitFor(BooleanSupplier condition) {
        // At most 800 rounds, about 8 s of real time and 8 s of looper time. The sleep gives the
        // server threads time to answer, and each idle runs the main-thread callbacks due in that
        // 10 ms. A condition that never holds ends in a failed assertTrue without a message.
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }

    private View page(int index) {
        // Null if that page's view has not been created yet, which makes the callers below throw.
        return ActivityMotionelf.fragments[index].getView();
    }

    private String text(int page, int id) {
        return ((TextView) page(page).findViewById(id)).getText().toString();
    }

    private String row(int page, int id, int position) {
        ListView list = (ListView) page(page).findViewById(id);
        // Null when the list has no adapter or fewer than position+1 rows, so assertNull(row(...,
        // 1)) means at most one row. Otherwise the row item's string form is returned.
        return list.getAdapter() != null && list.getAdapter().getCount() > position ? String.valueOf(list.getAdapter().getItem(position)) : null;
    }

    private void click(int page, int id) {
        page(page).findViewById(id).performClick();
        // Runs the click and then everything already due on the main looper, but not delayed work
        // or server answers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickRow(int page, int id, int position) {
        ListView list = (ListView) page(page).findViewById(id);
        // Passes no view and uses the position as the id, which is enough for the pages' item
        // listeners.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** This screen is the top of the running task, as the prompts need. */
    private void setForeground() {
        // A single running task whose top activity is ActivityMotionelf, returned by the shadow
        // ActivityManager for any check of what is in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), ActivityMotionelf.class);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** The activity started last (the others are dropped). */
    private Intent lastStarted() {
        // Started activities come off a queue oldest first. After taking the oldest, the loop
        // drains the rest, so later calls only see activities started afterwards.
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return last;
    }

    @Test
    public void homePageShowsDefaultsThenServerDataAndSwitchesTabs() {
        // Built without open(): a plain idle runs only what is due now, so the first assertions
        // see the built-in defaults (Road Racer first, no videos) before any answer.
        main = Robolectric.buildActivity(ActivityMotionelf.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ActivityMotionelf.fragments[0].isVisible());
        assertEquals("Road Racer", row(0, R.id.lv_home_games, 0));
        assertEquals(0, ((ListView) page(0).findViewById(R.id.lv_home_videos)).getCount());

        // Advancing 600 ms releases the delayed requests; the videos list then fills from the
        // server.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        waitFor(() -> "Gamepad basics".equals(row(0, R.id.lv_home_videos, 0)));
        assertEquals("Racing picks", row(0, R.id.lv_home_games, 1));
        assertEquals(2, GameLoadState.recommendGamesState);
        // the answer is kept for the next start
        waitFor(() -> String.valueOf(main.configStore.get(1)).contains("Gamepad basics"));

        // Tab two replaces tab one, and tab three shows the menu list.
        click(0, R.id.btn_tab_two);
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.layout_tab_two).getVisibility());
        assertEquals(View.GONE, page(0).findViewById(R.id.layout_tab_one).getVisibility());
        click(0, R.id.btn_tab_three);
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.lv_home_menu).getVisibility());
        // back on another tab returns to tab one
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // Checked right after onKeyDown without idling, so the switch back to tab one happens
        // synchronously.
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.layout_tab_one).getVisibility());
    }

    @Test
    public void gameDetailShowsNamePicturesDescriptionAndRelatedGames() {
        open(new Intent());
        clickRow(0, R.id.lv_home_games, 0);
        // The page switches at once, and its fields fill when the detail answer arrives.
        assertEquals(2, main.currentFragmentId);
        waitFor(() -> "Road Racer".equals(text(2, R.id.tv_detail_name)));
        assertEquals("Race down mountain roads with a gamepad.", text(2, R.id.tv_detail_desc));
        // The pictures are added as child views of the layout, so a count above zero means at
        // least one arrived.
        assertTrue(((android.view.ViewGroup) page(2).findViewById(R.id.layout_detail_pics)).getChildCount() > 0);
        assertEquals("Tank Duel", row(2, R.id.lv_detail_related, 0));

        // A related game opens in the same detail page, replacing the name shown.
        clickRow(2, R.id.lv_detail_related, 0);
        waitFor(() -> "Tank Duel".equals(text(2, R.id.tv_detail_name)));
    }

    @Test
    public void topListsShowBothListsAndBackReturnsHome() {
        open(new Intent());
        click(0, R.id.btn_side_top);
        // The top page shows two titled lists, each with its own games.
        waitFor(() -> "Most downloaded".equals(text(3, R.id.tv_top_title_one)));
        assertEquals("Best rated", text(3, R.id.tv_top_title_two));
        assertEquals("Ball Kick", row(3, R.id.lv_top_one, 0));
        assertEquals("Sky Fighter", row(3, R.id.lv_top_two, 0));

        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Back from the top lists returns to home and hides page 3.
        assertEquals(0, main.currentFragmentId);
        assertTrue(ActivityMotionelf.fragments[0].isVisible());
        assertFalse(ActivityMotionelf.fragments[3].isVisible());
    }

    @Test
    public void collectionOpensItsPagedPageAndBackReturnsToTheList() {
        open(new Intent());
        click(0, R.id.btn_side_collection);
        // Row 1 is only checked after the server's list arrives; clicking it opens the
        // single-collection page 7.
        waitFor(() -> "Weekend games".equals(row(4, R.id.lv_collections, 1)));
        clickRow(4, R.id.lv_collections, 1);
        assertEquals(7, main.currentFragmentId);
        waitFor(() -> "Weekend games".equals(text(7, R.id.tv_collection_title)));
        assertEquals("Something for everyone.", text(7, R.id.tv_collection_desc));
        // The collection's games are paged, and child 0 of the ViewPager is the first page's list.
        ListView firstPage = (ListView) ((FragmentGameSingleCollection) ActivityMotionelf.fragments[7]).getViewPager().getChildAt(0);
        assertEquals("Sky Fighter", firstPage.getAdapter().getItem(0));

        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Back from a collection opened from the list returns to the list, page 4, not home.
        assertEquals(4, main.currentFragmentId);
    }

    @Test
    public void classificationShowsCategoriesAndEachCategorysGames() {
        open(new Intent());
        click(0, R.id.btn_side_classification);
        // The page and the first category's name appear at once; the games for it arrive from the
        // server.
        assertEquals(5, main.currentFragmentId);
        assertEquals("Racing", text(5, R.id.tv_category_name));
        waitFor(() -> "Road Racer".equals(row(5, R.id.lv_category_games, 0)));
        assertEquals("Tank Duel", row(5, R.id.lv_category_games, 1));
        // One page of results shows as 1/1.
        assertEquals("1/1", text(5, R.id.tv_category_page));

        // Choosing row 1 renames the page at once and then loads that category's games.
        clickRow(5, R.id.lv_categories, 1);
        assertEquals("Shooting", text(5, R.id.tv_category_name));
        waitFor(() -> "Sky Fighter".equals(row(5, R.id.lv_category_games, 0)));

        // the server's categories follow the home data (the defaults have no third one)
        ListView categories = (ListView) page(5).findViewById(R.id.lv_categories);
        // Row 2 exists only after the server's categories replace the defaults, so the test waits
        // on the adapter item before clicking it.
        waitFor(() -> ((CategoryItem) categories.getAdapter().getItem(2)).getName().equals("Sports"));
        clickRow(5, R.id.lv_categories, 2);
        waitFor(() -> "Ball Kick".equals(row(5, R.id.lv_category_games, 0)));
    }

    /** A TV box lists the TV categories and their games. */
    @Test
    public void tvBoxClassifiesByTheTvCategories() {
        // DEVICE_TYPE_DETECT 1 in these preferences makes the screen list the TV categories.
        // commit() writes synchronously, so the value is there before open() reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).edit().putInt("DEVICE_TYPE_DETECT", 1).commit();
        open(new Intent());
        click(0, R.id.btn_side_classification);
        waitFor(() -> "TV Racing".equals(text(5, R.id.tv_category_name)));
        waitFor(() -> "Road Racer".equals(row(5, R.id.lv_category_games, 0)));
    }

    @Test
    public void searchShowsHotSearchesThenResultsAndIgnoresAnEmptyKeyword() throws Exception {
        open(new Intent());
        click(0, R.id.btn_side_search);
        // Before any search, the page lists hot searches, with Ball Kick first.
        waitFor(() -> "Ball Kick".equals(row(6, R.id.lv_search_games, 0)));

        // An empty keyword should send nothing, so instead of waitFor the test runs 30 rounds
        // (about 300 ms) and then checks that no search answer was parsed.
        click(6, R.id.btn_search);
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertNull(ResponseParser.getInstance().getSearchGames());
        ((EditText) page(6).findViewById(R.id.et_search_keyword)).setText("sky");
        click(6, R.id.btn_search);
        waitFor(() -> "Sky Fighter".equals(row(6, R.id.lv_search_games, 0)));
        // Results replace the hot list, the title switches to the search-result string, and "sky"
        // matches a single game.
        assertEquals(main.getString(R.string.str_search_result), text(6, R.id.tv_search_title));
        assertNull(row(6, R.id.lv_search_games, 1));
    }

    @Test
    public void launchExtrasOpenTheGameOfAPackageAndBackFromHomeAsksToExit() {
        // pkgname opens that game's detail. The root view stays invisible until the page is
        // chosen, then shows with page 2.
        main = Robolectric.buildActivity(ActivityMotionelf.class, new Intent().putExtra("pkgname", "com.example.skyfighter")).setup().get();
        assertEquals(View.INVISIBLE, main.rootFragmentView.getVisibility());
        waitFor(() -> main.rootFragmentView.getVisibility() == View.VISIBLE && main.currentFragmentId == 2);
        waitFor(() -> "Sky Fighter".equals(text(2, R.id.tv_detail_name)));

        // A new intent carrying collectionid goes to page 7 on the running screen; 100 ms of
        // looper time is enough for the switch.
        main.onNewIntent(new Intent().putExtra("collectionid", 1));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(7, main.currentFragmentId);
        waitFor(() -> "Racing picks".equals(text(7, R.id.tv_collection_title)));

        // Two backs lead from the collection page to home.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, main.currentFragmentId);
        // Back on home asks before exiting, and the neutral button starts the home screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(main.getString(R.string.str_exit_app), shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastStarted().hasCategory(Intent.CATEGORY_HOME));
    }

    /** Launched with a game id before the server has given the user id: the page asks once it has one. */
    @Test
    public void launchGameIdBeforeTheUserIdShowsTheGameOnceTheIdComes() throws Exception {
        // Holds the user-info answer until countDown, for up to 10 s. If the wait runs out, the
        // answer is empty.
        CountDownLatch userInfo = new CountDownLatch(1);
        server.on("post_userinfo", (q, b) -> userInfo.await(10, TimeUnit.SECONDS)
                ? "{\"err\":0,\"action\":\"post_userinfo\",\"result\":{\"uid\":1001,\"channel\":2,\"updatetime\":\"2026-12-01 08:00\"}}" : "");
        // Game id 101 opens the detail page before any user id exists, so it shows the loading
        // text. Releasing the latch then lets the page request the game.
        main = Robolectric.buildActivity(ActivityMotionelf.class, new Intent().putExtra("gameid", 101)).setup().get();
        waitFor(() -> main.currentFragmentId == 2);
        assertEquals(main.getString(R.string.str_loading), text(2, R.id.tv_detail_name));
        userInfo.countDown();
        waitFor(() -> "Road Racer".equals(text(2, R.id.tv_detail_name)));
    }

    @Test
    public void firstStartOnAPhoneChecksTheDriverThenShowsTheStartImageAndNetworkLoss() {
        // Set before open(), since the first-start driver check only prompts when this screen is
        // in front.
        setForeground();
        open(new Intent());
        // The root view's background becomes a BitmapDrawable once the start image has loaded.
        waitFor(() -> main.findViewById(R.id.rootView).getBackground() instanceof BitmapDrawable);
        // The first check is marked done, and the driver detection mask was the activity last
        // started.
        assertFalse(DeviceHelper.isFirstCheck(main));
        assertEquals(ActivityMaskDriverDetect.class.getName(), lastStarted().getComponent().getClassName());

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after simulating the loss.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network counts as offline, and refreshNetworkState shows the notice.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.refreshNetworkState();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_network_state).getVisibility());
        // checked again every 2 s while offline
        shadowOf(cm).setActiveNetworkInfo(network);
        // Two seconds of looper time reach the next offline recheck, which finds the network
        // restored and hides the notice.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, main.findViewById(R.id.tv_network_state).getVisibility());
    }

    /** A kept start image config newer than the server's decides; show mode 2 shows it once. */
    @Test
    public void keptStartImagesShowOnceAndRememberIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Marking the first check done keeps the driver detection from starting, so only the start
        // image work runs.
        DeviceHelper.markFirstCheckDone(app);
        // Config key 6 holds version 3 with show mode 2 and lastshowtime 0. Its image URL points
        // at the local server.
        new ConfigStore(app).set(6, "{\"version\":\"3\",\"showmode\":2,\"lastshowtime\":0,\"images\":[\"http://"
                + ApiUrls.host + "/files/gamehall/img/banner.png\"]}");
        open(new Intent());
        waitFor(() -> main.findViewById(R.id.rootView).getBackground() instanceof BitmapDrawable);
        // The kept text keeps "lastshowtime":0, until the screen records that it has shown the
        // image.
        waitFor(() -> !main.configStore.get(6).contains("\"lastshowtime\":0,"));
        StartImageConfig kept = new StartImageConfig(main.configStore.get(6));
        assertEquals("3", kept.getVersion());
        // The version stays 3 and a show time greater than zero is saved.
        assertTrue(kept.getLastShowTime() > 0);
    }

    @Test
    public void downloadEventAsksToUninstallAndTheConfirmationUninstalls() {
        open(new Intent());
        // The message is built by hand and passed straight to handleMessage; obj carries the
        // package name.
        Message event = new Message();
        event.what = 40000;
        event.obj = "com.example.roadracer";
        main.handleMessage(event);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(main.getString(R.string.str_uninstall), shadowOf(dialog).getMessage().toString());
        // Confirming starts ACTION_DELETE, and the data URI's scheme-specific part is the package
        // name.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent uninstall = lastStarted();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("com.example.roadracer", uninstall.getData().getSchemeSpecificPart());
    }

    /** With only the main screen up, the service's driver and pad state is kept for detection and the start report. */
    @Test
    public void serviceStateIsKeptWithOnlyTheMainScreenUp() throws Exception {
        // Built without open(), so the receiver sees the broadcast while only the main screen is
        // up.
        RuntimeEnvironment.getApplication().getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).edit().putInt("DEVICE_TYPE_DETECT", 2).commit();
        main = Robolectric.buildActivity(ActivityMotionelf.class, new Intent()).setup().get();
        // "all" carries every field at once. The driver value 0x6301 and x9 1 are kept in
        // DriverState, m3 and ph are -1, de is empty and root is 1.
        main.sendBroadcast(new Intent("tormeren_gamepad_service_event").putExtra("action", "all").putExtra("driver", 0x6301)
                .putExtra("x9", 1).putExtra("m3", -1).putExtra("ph", -1).putExtra("de", "").putExtra("root", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0x6301, DriverState.driver);
        assertEquals(1, DriverState.x9Status);

        // Cleared so that awaitReport(1) waits for this start report and not an earlier one.
        ReportApi.reports.clear();
        // With driver 0x6301 > 0 the report says isDriver true. x9 1 gives isX9 true, m3 -1 gives
        // isM3 false, and the empty de gives isDe false.
        DriverUtils.reportStartGameHall(main, DriverState.driver > 0);
        JSONObject report = DriverManageTest.awaitReport(1);
        assertEquals("true", report.getString("isDriver"));
        assertEquals("true", report.getString("isX9"));
        assertEquals("false", report.getString("isM3"));
        assertEquals("false", report.getString("isDe"));
    }

    /** On a phone in front: the driver state, a Bluetooth request and a resume bring their prompts, one a pass. */
    @Test
    public void serviceEventsAndResumeBringTheirPromptsOnTheTick() {
        Application app = RuntimeEnvironment.getApplication();
        // Device type 2, first check done and this screen in front: the state under which the
        // prompts below appear.
        app.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).edit().putInt("DEVICE_TYPE_DETECT", 2).commit();
        DeviceHelper.markFirstCheckDone(app);
        setForeground();
        // The controller is kept so the screen can later be paused and resumed.
        ActivityController<ActivityMotionelf> controller = Robolectric.buildActivity(ActivityMotionelf.class, new Intent()).setup();
        main = controller.get();
        // Driver -1 leads to the driver prompt, which is due within 4 s: MainActivity with type
        // activedriver.
        app.sendBroadcast(new Intent("tormeren_gamepad_service_event").putExtra("action", "all").putExtra("driver", -1));
        app.sendBroadcast(new Intent("tormeren_gamepad_service_event").putExtra("action", "request_bluetooth_event"));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent driver = lastStarted();
        assertEquals(MainActivity.class.getName(), driver.getComponent().getClassName());
        assertEquals("activedriver", driver.getStringExtra("type"));

        // Six more seconds (10 s in all) bring the Bluetooth enable request.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("android.bluetooth.adapter.action.REQUEST_ENABLE", lastStarted().getAction());

        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // With usage stats access ignored, the resume brings a usage-access prompt within 8 s.
        // Confirming it opens the usage access settings and sets the hint state to 1.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        controller.pause().resume();
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        AlertDialog usage = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(main.getString(R.string.str_usage_access), shadowOf(usage).getMessage().toString());
        usage.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", lastStarted().getAction());
        assertEquals(1, main.getUsageHintState());
    }
}
