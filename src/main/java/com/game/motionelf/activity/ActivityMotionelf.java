/*
 * Runs the main game-hall screen. It builds the shared managers, parses cached or bundled
 * catalogue data, shows eight fragments from one layout and switches between them by id, keeping a
 * back stack of ids. Network replies come back through onNetworkResult, which updates the
 * GameLoadState flags and forwards most replies to messageDispatcher as message 10.
 * requestStartupData reads the same flags to send the next request in the chain. A repeating tick,
 * checkPendingDialogs, shows at most one pending prompt per pass. Broadcasts with the action
 * "tormeren_floating_service_event" tell a floating service about settings, game starts and usage
 * access, and finish ends the whole process.
 */
package com.game.motionelf.activity;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.android.motionelf.TormerenAppActivity;
import com.app.config.AppConfig;
import com.velraria.support.DeviceHelper;
import com.tormeren.app.uri.DeviceInfo;
import com.tormeren.common.DisplayUtil;
import com.tormeren.drivermanage.MainActivity;
import com.tormeren.video.activity.VideoCoverActivity;
import com.game.motionelf.R;
import com.game.motionelf.account.AccountManager;
import com.game.motionelf.activity.manager.ActivityBuyHandle;
import com.game.motionelf.activity.manager.ActivityDevice;
import com.game.motionelf.activity.manager.ActivityFunction;
import com.game.motionelf.activity.manager.ActivityKongkong;
import com.game.motionelf.activity.manager.ActivityMaskDriverDetect;
import com.game.motionelf.activity.manager.ActivityService;
import com.game.motionelf.activity.manager.ActivityUser;
import com.game.motionelf.bean.GameInfo;
import com.game.motionelf.bean.GameListParams;
import com.game.motionelf.bean.NetworkResult;
import com.game.motionelf.bean.StartImageConfig;
import com.game.motionelf.parser.DefaultConfig;
import com.game.motionelf.parser.ResponseParser;
import com.game.motionelf.downloader.DownloadTask;
import com.game.motionelf.downloader.ServiceDownloader;
import com.game.motionelf.fragment.BaseFragment;
import com.game.motionelf.fragment.FragmentGameClassification;
import com.game.motionelf.fragment.FragmentGameCollection;
import com.game.motionelf.fragment.FragmentGameDetail;
import com.game.motionelf.fragment.FragmentGameManager;
import com.game.motionelf.fragment.FragmentGameSearch;
import com.game.motionelf.fragment.FragmentGameSingleCollection;
import com.game.motionelf.fragment.FragmentGameTop;
import com.game.motionelf.fragment.FragmentMainPage;
import com.game.motionelf.listener.MessageListener;
import com.game.motionelf.listener.ViewEventBinder;
import com.game.motionelf.manager.AppManager;
import com.game.motionelf.manager.DataCleaner;
import com.game.motionelf.manager.StatisticsManager;
import com.game.motionelf.message.MessageCenter;
import com.game.motionelf.net.UserManager;
import com.game.motionelf.data.AppState;
import com.game.motionelf.store.ConfigStore;
import com.game.motionelf.video.ActivityVideoPlayerLive;
import com.mobile.activity.mobile_activity_dialog;
import com.mobile.activity.mobile_activity_driver;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主Activity
 */
public class ActivityMotionelf extends ActivityFragmentBase implements MessageListener {

	/**
	 * Looked up in initViews and set INVISIBLE on every onResume once it exists.
	 */
	Button startButton;
	/**
	 * Index into fragments of the page now shown. hideAllFragments sets it to -1 so that the next
	 * switchFragment(0) is not skipped as a switch to the current page.
	 */
	int currentFragmentId = -1;
	/**
	 * Read only by the debug logs in switchFragment in this class.
	 */
	private int formerFragmentId = -2;
	/**
	 * Created and started in initManagers, and stopped in finish unless isRestarting is set.
	 */
	MessageDispatcher messageDispatcher = null;
	/**
	 * Created in initManagers. refreshNetworkState calls refresh on it, so it must exist before
	 * initAccountAndNetwork runs.
	 */
	private UiHelper uiHelper = null;
	/**
	 * Keyed string store read here with the keys 1 to 6, 8 and 9. finish closes it on every path.
	 */
	ConfigStore configStore = null;
	private View rootView = null;
	View rootFragmentView = null;
	/**
	 * Position in the start-image list passed to loadBackground. Nothing in this class changes it,
	 * so the first image is used.
	 */
	private int imageIndex = 0;
	/**
	 * Counts loadStartImages runs that got past the enable check. Nothing here resets it, so that
	 * method does its work at most once per activity.
	 */
	private int startImageRequests = 0;
	/**
	 * Collects image URLs from whichever start-image config loadStartImages chooses.
	 */
	private ArrayList startImageUrls = new ArrayList();
	private StartImageConfig startImageConfig = null;
	/**
	 * True between onResume and onPause.
	 */
	boolean isResumed = false;
	private boolean hasInitBluetooth = false;
	private BluetoothAdapter bluetoothAdapter = null;
	/**
	 * Starts true and becomes false only when onCreate runs without saved state. While it is true,
	 * finish skips tearing down receivers, the dispatcher, the download binding and the managers.
	 */
	public boolean isRestarting = true;
	public boolean bluetoothSupported = true;
	private boolean activeFlag = true;
	/**
	 * Starts at 2, so the first checkPendingDialogs pass that does work is the fourth call. Each
	 * call adds 1 and the call that reaches 6 proceeds.
	 */
	private int tickCounter = 2;
	/**
	 * onRetryTick sends it an empty message 0 on every call.
	 */
	private Handler mainHandler = new MainHandler(this);
	/**
	 * Cleared after the first driver prompt, so checkPendingDialogs takes that branch at most
	 * once.
	 */
	public boolean isFirstDriverPrompt = true;
	/**
	 * gameId, pkgName, collectionId and actionName are the launch extras. The values -1 and null
	 * mean absent, as hasLaunchParams reads them.
	 */
	private int gameId = -1;
	private String pkgName = null;
	private int collectionId = -1;
	private String actionName = null;
	private boolean isPendingStartup = true;
	private boolean isStartupDone = false;
	/**
	 * When true, onGameStart broadcasts start_game_event. onGameStart sets it on API 21 and later.
	 */
	private boolean needUsageAccess = false;
	/**
	 * Once false, checkUsageAccessPermission returns straight away for the rest of the activity's
	 * life.
	 */
	private boolean needUsagePrompt = true;
	/**
	 * Makes the first onResume after creation return before the usage check and the page resume.
	 */
	boolean isFirstResume = true;
	private boolean firstUsageCheck = true;
	/**
	 * Time of the last checkUsageAccessPermission pass in hint state 0, used for the 5000 ms
	 * window.
	 */
	private long lastHomePressTime = 0;
	/**
	 * True until the first missing-permission check. That first check delays the prompt, and later
	 * checks show the dialog at once.
	 */
	private boolean isUsagePromptShown = true;
	/**
	 * Set by checkUsageAccessPermission and consumed by the next checkPendingDialogs pass that
	 * reaches the usage branch.
	 */
	public boolean needUsageCheck = false;
	Handler handler = new Handler();
	Runnable showRunnable = new DelayedShowTask(this);
	Runnable tickStartRunnable = new TickStartTask(this);
	boolean isStartImageEnabled = true;
	/**
	 * Fragment ids whose back step first resets the stack to [0, id], so back from these pages
	 * always lands on the main page.
	 */
	Integer[] sideTabIds = { 5, 4, 3 };
	/**
	 * Ids of the pages shown, oldest first. switchFragment appends and popFragment removes the
	 * last entry.
	 */
	ArrayList fragmentStack = new ArrayList();
	Handler fragmentHandler = new FragmentHandler(this);
	public Handler navigationHandler = new NavigationHandler(this);
	public Handler backHandler = new BackHandler(this);
	/**
	 * Counts onRetryTick calls and wraps every third call.
	 */
	public int retryCount = 0;
	ServiceDownloader downloader = null;
	private ServiceConnection downloadConnection = new DownloadServiceConnection(this);
	private ViewEventBinder viewEventBinder = null;
	public Handler dialogHandler = new DialogHandler(this);
	public Handler resultHandler = new ResultHandler(this);
	private BroadcastReceiver packageReceiver = new PackageReceiver(this);
	/**
	 * Each need flag below is cleared when its prompt is shown, so each prompt appears at most
	 * once. The matching Ready or Pending flag must also be true before checkPendingDialogs acts.
	 */
	boolean needDriverActivation = false;
	private boolean needConnectDialog = true;
	private boolean connectDialogReady = false;
	private boolean needBluetoothEnable = true;
	boolean bluetoothEnablePending = false;
	private boolean needNotify = false;
	private int lastDeviceType = -1;
	private boolean needSetupDialog = true;
	private boolean setupDialogReady = false;
	private BroadcastReceiver serviceReceiver = new ServiceEventReceiver(this);

	/**
	 * Hook with an empty body, so calling it has no effect.
	 */
	public void onAfterLoad() {
	}

	/**
	 * Hook called at the end of initViews. Its body is empty.
	 */
	public void onAfterInit() {
	}

	/**
	 * Set only on a fresh onCreate and cleared in onDestroy and finish. Callers of getInstance
	 * must expect null after the activity ends or while it relaunches.
	 */
	private static ActivityMotionelf instance = null;

	public static ActivityMotionelf getInstance() {
		return instance;
	}

	/**
	 * Filled by initFragments with eight pages. The array index is the fragment id used by
	 * switchFragment, popFragment and onResume.
	 */
	public static BaseFragment[] fragments;

	/**
	 * Posts a SwitchIntentTask carrying the launch values on a new Handler, which binds to the
	 * calling thread's looper. onNewIntent waits 100 ms and initActivity waits 1000 ms.
	 */
	final void postIntentData(final int gameId, final String pkg, final int collectionId, final String action, long delay) {
		Handler handler = new Handler();
		Runnable r = new SwitchIntentTask(this, gameId, pkg, collectionId, action, delay);
		handler.postDelayed(r, delay);
	}

	/**
	 * Only RESULT_OK with the extra "result" equal to 0 opens the forum. A missing extra defaults
	 * to 1 and does nothing, and requestCode is not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			int resultFlag = data.getIntExtra("result", 1);
			if (resultFlag == 0) {
				DeviceHelper.openForum(this);
			}
		}
	}

	/**
	 * FLAG_KEEP_SCREEN_ON is set before the window is built. super gets null, so the framework
	 * restores no fragments. A recreation with saved state relaunches ActivityStart and finishes
	 * instead of building the screen, leaving isRestarting true so finish skips teardown of
	 * managers that were never created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(null);

		if (savedInstanceState != null) {
			instance = null;
			startActivity(new Intent(this, ActivityStart.class));
			isRestarting = true;
			this.finish();
		} else {
			isRestarting = false;
			instance = this;
			// readIntentExtras must run before initActivity, which calls hasLaunchParams and
			// postIntentData with these fields.
			readIntentExtras();
			initDisplayMetrics();
			initActivity();
		}
	}

	/**
	 * Returns true when the process list from getRunningAppProcesses has more than two entries.
	 */
	private boolean hasOtherProcesses(Context cxt) {
		ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
		if (procInfos.size() > 2) {
			return true;
		}

		return false;
	}

	/**
	 * Overwrites the four launch fields from the new intent and writes them back onto it, defaults
	 * included. Later hasLaunchParams calls see the new values, and the page switch is posted
	 * after 100 ms.
	 */
	@Override
	public void onNewIntent(Intent paramIntent) {
		super.onNewIntent(paramIntent);

		gameId = paramIntent.getIntExtra("gameid", -1);
		pkgName = paramIntent.getStringExtra("pkgname");
		collectionId = paramIntent.getIntExtra("collectionid", -1);
		actionName = paramIntent.getStringExtra("action");
		paramIntent.putExtra("gameid", gameId);
		paramIntent.putExtra("pkgname", pkgName);
		paramIntent.putExtra("collectionid", collectionId);
		paramIntent.putExtra("action", actionName);

		if (AppConfig.debug) {
			Log.e("onNewIntent", actionName != null ? actionName : "null");
		}

		postIntentData(gameId, pkgName, collectionId, actionName, 100);
		if (AppConfig.debug) {
			Log.i("ActivityMotionelf", "onNewIntent");
		}

	}

	/**
	 * Does work on every sixth call. For example, a counter at 2 becomes 3, 4 and 5 on three calls
	 * that return early, and the fourth call reaches 6, resets it to 0 and goes on. The branches
	 * run in priority order and only the first matching one runs per pass.
	 */
	final void checkPendingDialogs() {
		tickCounter++;

		if (tickCounter >= 6) {
			tickCounter = 0;
		} else {
			return;
		}

		// Prompts are shown only while the top task's top activity class name contains
		// "ActivityMotionelf".
		if (!isMotionelfForeground()) {
			return;
		}

		// This needs a device type other than 1, a pending first check and a visible main page. It
		// marks the first check done and reloads the main page.
		if (isFirstDriverPrompt && isDriverNeeded() && isMainPageVisible()) {
			DeviceHelper.markFirstCheckDone(this);
			loadMainPage();
			isFirstDriverPrompt = false;
		} else if (needDriverActivation) {
			needDriverActivation = false;
			// AppConfig.verbose is set before the driver screen opens.
			AppConfig.verbose = true;
			openDriverActivity();
		} else if (needConnectDialog && connectDialogReady) {
			needConnectDialog = false;
			showBluetoothConnectDialog();
		} else if (needSetupDialog && setupDialogReady) {
			needSetupDialog = false;
			showBleRequest();
		} else if (needBluetoothEnable && bluetoothEnablePending) {
			needBluetoothEnable = false;
			requestBluetoothEnable();
		} else if (needUsageCheck) {
			needUsageCheck = false;
			checkUsagePermissionPrompt();
		}
	}

	/**
	 * Pauses analytics and MessageCenter and clears isResumed.
	 */
	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
		MessageCenter.getInstance().onPause();
		isResumed = false;
		if (AppConfig.debug) {
			Log.e("MotionElf", "onPause");
		}
	}

	/**
	 * On every resume it reports this package through onGameStart and broadcasts usb_host_event.
	 * It returns early before the fragments exist and on the first resume after creation. Only
	 * after that does it check usage access and resume the current page.
	 */
	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
		sendUsbHostEvent();
		// Makes the next checkDownloadState call refresh the installed, download and update lists.
		AppState.needRefreshAll = true;
		isResumed = true;
		String strPackageName = getPackageName();
		onGameStart(strPackageName);
		if (startButton != null) {
			startButton.setVisibility(View.INVISIBLE);
		}

		if (fragments == null || fragments.length <= 0) {
			return;
		}

		if (isFirstResume) {
			isFirstResume = false;
			return;
		}
		checkUsageAccessPermission();

		// The ids map to page classes in the same order as initFragments fills the array. The
		// value -1 matches no branch.
		if (currentFragmentId == 0) {
			((FragmentMainPage) fragments[currentFragmentId]).onPageResume();
		} else if (currentFragmentId == 1) {
			((FragmentGameManager) fragments[currentFragmentId]).onPageResume();
		} else if (currentFragmentId == 2) {
			((FragmentGameDetail) fragments[currentFragmentId]).onPageResume();
		} else if (currentFragmentId == 3) {
			((FragmentGameTop) fragments[currentFragmentId]).onPageResume();
		} else if (currentFragmentId == 4) {
			((FragmentGameCollection) fragments[currentFragmentId]).onPageResume();
		} else if (currentFragmentId == 5) {
			((FragmentGameClassification) fragments[currentFragmentId]).onPageResume();
		} else if (currentFragmentId == 6) {
			((FragmentGameSearch) fragments[currentFragmentId]).onPageResume();
		} else if (currentFragmentId == 7) {
			((FragmentGameSingleCollection) fragments[currentFragmentId]).onPageResume();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (AppConfig.debug) {
			Log.e("MotionElf", "onStop");
		}
	}

	/**
	 * Clears the static instance so getInstance no longer returns a destroyed activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		instance = null;
		if (AppConfig.debug) {
			Log.e("MotionElf", "onDestroy");
		}
	}

	/**
	 * Marks the app finished and closes configStore. Teardown runs only when not restarting,
	 * because the restart path never created those objects. Then it clears the instance and kills
	 * its own process, so no code in this process runs after this.
	 */
	@Override
	public void finish() {
		super.finish();
		if (AppConfig.debug) {
			Log.e("MotionElf", "finish");
		}
		AppConfig.appFinished = true;
		if (configStore != null) {
			configStore.close();
		}
		if (!isRestarting) {
			unregisterReceivers();
			messageDispatcher.stop();
			uiHelper.release();
			unbindDownloadService();
			releaseManagers();
		}
		instance = null;
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * The menu key is swallowed. The back key always goes to handleBackKey and is consumed, so the
	 * system default of finishing the activity never happens.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackKey();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * configStore must exist before loadDefaultGameData reads it, and uiHelper before
	 * refreshNetworkState uses it. The bare getInstance calls create the parser and app-manager
	 * singletons early.
	 */
	private void initManagers() {
		configStore = new ConfigStore(this);

		messageDispatcher = new MessageDispatcher(this);
		messageDispatcher.start();

		uiHelper = new UiHelper(this);
		ResponseParser.getInstance();
		AppManager.getInstance();
		StatisticsManager.getInstance().init(this);
	}

	/**
	 * Paired with the getInstance calls in initManagers. finish runs it only when not restarting.
	 */
	private void releaseManagers() {
		ResponseParser.getInstance().release();
		AppManager.getInstance().release();
	}

	/**
	 * Hands the default display's metrics to DisplayUtil before any layout work in initActivity.
	 */
	private void initDisplayMetrics() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		DisplayUtil.init(outMetrics);
	}

	/**
	 * Schedules the startup timers, binds the eight fragments, then shows and refreshes the main
	 * page, id 0.
	 */
	private void initViews() {
		startButton = (Button) findViewById(R.id.btn_start_btn);
		scheduleBoot();
		initFragments();
		showAndRefreshFragment(0);
		onAfterInit();
	}

	/**
	 * Both tasks are posted on the shared handler field, whose looper is the main thread because
	 * it is created during construction.
	 */
	private void scheduleStartTasks() {
		handler.postDelayed(tickStartRunnable, 500);

		// tickStartRunnable fires after 500 ms. The show task waits 2000 ms with launch parameters
		// and 1000 ms without.
		if (hasLaunchParams()) {
			handler.postDelayed(showRunnable, 2000);
		} else {
			handler.postDelayed(showRunnable, 1000);
		}
	}

	/**
	 * Passes the static instance, which onCreate has already set. refreshNetworkState then needs
	 * uiHelper from initManagers.
	 */
	private void initAccountAndNetwork() {
		AccountManager.getInstance().init(instance);
		refreshNetworkState();
	}

	/**
	 * Runs init only once per UserManager singleton, even across activity restarts in the same
	 * process.
	 */
	private void initUserData() {
		UserManager mgr = UserManager.getInstance();
		if (!mgr.initialized) {
			mgr.init();
		}
	}

	/**
	 * For keys 1, 2, 3 and 8, a stored string wins and a null or empty one falls back to the
	 * bundled default of the matching kind. Key 9 has no default and is skipped when empty. Every
	 * block is parsed with the flag true, after the all-games list from loadGameListCache.
	 */
	private void loadDefaultGameData() {
		String strLocalInfo = null;
		String strData = null;
		loadGameListCache();

		strLocalInfo = this.configStore.get(1);
		if ((strLocalInfo == null) || (strLocalInfo.equals(""))) {
			strData = DefaultConfig.defaultMainData;
		} else {
			strData = strLocalInfo;
		}

		ResponseParser.getInstance().parse(strData, true);

		strLocalInfo = this.configStore.get(2);
		if ((strLocalInfo == null) || (strLocalInfo.equals(""))) {
			strData = DefaultConfig.defaultGameData;
		} else {
			strData = strLocalInfo;
		}

		ResponseParser.getInstance().parse(strData, true);

		strLocalInfo = this.configStore.get(3);
		if ((strLocalInfo == null) || (strLocalInfo.equals(""))) {
			strData = DefaultConfig.defaultVideoData;
		} else {
			strData = strLocalInfo;
		}

		ResponseParser.getInstance().parse(strData, true);

		strLocalInfo = this.configStore.get(8);
		if ((strLocalInfo == null) || (strLocalInfo.equals(""))) {
			strData = DefaultConfig.defaultCategoryData;
		} else {
			strData = strLocalInfo;
		}

		ResponseParser.getInstance().parse(strData, true);

		strLocalInfo = this.configStore.get(9);
		if ((strLocalInfo == null) || (strLocalInfo.equals(""))) {
			strData = null;
		} else {
			strData = strLocalInfo;
		}

		if (strData == null)
			return;

		ResponseParser.getInstance().parse(strData, true);
	}

	/**
	 * Reads "AllGame" from the private "GameList" preferences and falls back to the bundled list
	 * when it is empty. Malformed JSON is printed and ignored, which leaves the parser without an
	 * all-games list.
	 */
	private void loadGameListCache() {
		String strLocalInfo = null;
		String strData = null;
		strLocalInfo = getSharedPreferences("GameList", Context.MODE_PRIVATE).getString("AllGame", "");
		if (DeviceHelper.isEmpty(strLocalInfo)) {
			strData = DefaultConfig.defaultAllGames;
		} else {
			strData = strLocalInfo;
		}

		try {
			JSONObject reJson = new JSONObject(strData);
			ResponseParser.getInstance().parseAllGames(reJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The eight pages are static fragments from the layout and are only found here, not created.
	 * Every page gets fragmentHandler to send events back. They are all hidden first, then page 0
	 * is shown.
	 */
	private void initFragments() {
		fragments = new BaseFragment[8];
		fragments[0] = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_main_page);
		fragments[1] = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_game_manager);
		fragments[2] = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_game_detail);
		fragments[3] = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_game_top);
		fragments[4] = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_game_collection);
		fragments[5] = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_game_classification);
		fragments[6] = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_game_search);
		fragments[7] = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_game_single_collection);

		for (int i = 0; i < fragments.length; ++i) {
			fragments[i].setHandler(fragmentHandler);
		}

		hideAllFragments();
		// Because hideAllFragments set currentFragmentId to -1, this switch is not skipped and it
		// pushes 0 as the base of fragmentStack.
		showFragmentById(0);
	}

	private void hideAllFragments() {
		currentFragmentId = -1;

		// getInstance resolves to this activity here because onCreate set the instance before
		// initActivity ran.
		FragmentTransaction transaction = getInstance().getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; ++i) {
			transaction.hide(fragments[i]);
		}

		// commitAllowingStateLoss does not throw if the state has already been saved, but the
		// change can be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * BIND_AUTO_CREATE creates ServiceDownloader if it is not running. downloadConnection receives
	 * the binder, and unbindDownloadService releases it.
	 */
	private void bindDownloadService() {

		Intent intent = new Intent(this, ServiceDownloader.class);
		downloadIntent = intent;
		bindService(downloadIntent, downloadConnection, BIND_AUTO_CREATE);

		if (AppConfig.debug) {
			Log.e("startServiceDownloader", "yes");
		}

	}

	private Intent downloadIntent;

	/**
	 * Exceptions from unbindService, such as an unbound connection, are printed and swallowed so
	 * finish can go on.
	 */
	private void unbindDownloadService() {
		// 取消绑定后台下载服务
		try {
			unbindService(downloadConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateOnlineConfig() {
		com.umeng.analytics.MobclickAgent.updateOnlineConfig(this);
	}

	/**
	 * Checks for updates on any network, not only Wi-Fi, and reports download progress to
	 * UpdateDownloadListener.
	 */
	private void initUmengUpdate() {
		updateOnlineConfig();
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setDownloadListener(new UpdateDownloadListener(this));
		UmengUpdateAgent.update(this);
	}

	/**
	 * Shows the page by id through switchFragment and then calls its refresh.
	 */
	private void showAndRefreshFragment(int fragmentId) {
		showFragmentById(fragmentId);
		fragments[fragmentId].refresh();
		if (fragmentId == 4) {
			((FragmentGameCollection) fragments[fragmentId]).refresh();
		}
	}

	/**
	 * True when the device type is not 1 and DeviceHelper still reports the first check as
	 * pending.
	 */
	public boolean isDriverNeeded() {
		return (AppConfig.deviceType != 1) && (DeviceHelper.isFirstCheck(this));
	}

	/**
	 * Precondition: initFragments has run, and slot 0 holds the main page.
	 */
	public boolean isMainPageVisible() {
		return ((FragmentMainPage) fragments[0]).isVisible();
	}

	/**
	 * Reads "FunctionSetting" from the private "Settings" preferences and returns an empty string
	 * when it is unset.
	 */
	public String getFunctionSetting() {
		SharedPreferences mSharedPreferences = getSharedPreferences("Settings", Context.MODE_PRIVATE);
		return mSharedPreferences.getString("FunctionSetting", "");
	}

	/**
	 * Asks the floating service, through the shared action, to pick up a changed function setting.
	 */
	public void sendFunctionSettingEvent() {
		Intent intent = new Intent("tormeren_floating_service_event");
		intent.putExtra("action", "function_setting_event");
		sendBroadcast(intent);
	}

	/**
	 * Sent on every onResume.
	 */
	public void sendUsbHostEvent() {
		Intent intent = new Intent("tormeren_floating_service_event");
		intent.putExtra("action", "usb_host_event");
		sendBroadcast(intent);
	}

	/**
	 * Returns whatever the store holds for key 4, or null when nothing is set.
	 */
	public String getConfigFour() {
		return configStore.get(4);
	}

	/**
	 * Same as getConfigFour but for key 5.
	 */
	public String getConfigFive() {
		return configStore.get(5);
	}

	/**
	 * Reads connectivity through the static instance, so it works only while that is set.
	 */
	public void refreshNetworkState() {
		// AppConfig.networkState is 1 when connected, -1 when not. When offline, NetworkCheckTask
		// runs again after 2000 ms.
		AppConfig.networkState = DeviceInfo.isNetworkConnected(instance) ? 1 : -1;

		if (AppConfig.networkState == -1) {
			Runnable networkRunnable = new NetworkCheckTask(this);
			Handler networkHandler = new Handler();
			networkHandler.postDelayed(networkRunnable, 2000);
			AppConfig.networkState = -1;
		} else {
			AppConfig.networkState = 1;
		}
		// The UI refresh runs whether or not the device is online.
		uiHelper.refresh();
	}

	/**
	 * On the main page in page state 1, focus index 0 asks to exit and any other focus jumps back
	 * to tab one. In any other state the page is reset. On other pages, back goes to backHandler
	 * as message 0.
	 */
	public void handleBackKey() {
		if (currentFragmentId == 0) {
			// MainPage
			if (((FragmentMainPage) fragments[currentFragmentId]).getPageState() == 1) {
				if (((FragmentMainPage) fragments[currentFragmentId]).getFocusIndex() == 0) {
					MessageCenter.getInstance().showExitDialog();
				} else {
					((FragmentMainPage) fragments[currentFragmentId]).showTabOne();
				}
			} else {
				((FragmentMainPage) fragments[currentFragmentId]).resetPageState();
			}
		} else {
			backHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Reads the device type from DeviceInfo, not AppConfig. Type 1 and type 2 each get their own
	 * video path and title. Any other type starts the player with neither extra.
	 */
	public void openTutorialVideo() {
		Intent intent = new Intent(getInstance(), ActivityVideoPlayerLive.class);
		int deviceType = DeviceInfo.getDeviceType(this);
		if (deviceType == 1) {
			intent.putExtra("path", "http://video.example/gamehall_box_help.mp4");
			intent.putExtra("title", "电视教程");
		} else if (deviceType == 2) {
			intent.putExtra("path", "http://video.example/gamehall_phone_help.mp4");
			intent.putExtra("title", "手机教程");
		}

		startActivity(intent);
	}

	/**
	 * Like the next two, this casts the current page. It is valid only while the main page, id 0,
	 * is shown.
	 */
	public void showMainPageTab1() {
		((FragmentMainPage) fragments[currentFragmentId]).showTabOne();
	}

	public void showMainPageTab2() {
		((FragmentMainPage) fragments[currentFragmentId]).showTabTwo();
	}

	public void showMainPageTab3() {
		((FragmentMainPage) fragments[currentFragmentId]).showTabThree();
	}

	/**
	 * Does nothing when i is already current, and then obj is dropped. Otherwise it pushes i,
	 * passes obj to the detail, single-collection, classification or manager page, and shows only
	 * that page. For example, stack [0] with switchFragment(2, game) becomes [0, 2] and page 2
	 * gets setData(game).
	 */
	public void switchFragment(int i, Object obj) {
		if (AppConfig.debug) {
			Log.e("swithchFragment1", "mFormerFragmentId :  " + formerFragmentId + "   mCurrentFragmentId : " + currentFragmentId);
		}
		if (i != currentFragmentId) {

			currentFragmentId = i;
			fragmentStack.add(currentFragmentId);

			FragmentManager supportFragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = supportFragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

			for (int j = 0; j < fragments.length; ++j) {
				if (j == currentFragmentId) {
					if (fragments[j] instanceof FragmentGameDetail) {
						((FragmentGameDetail) fragments[j]).setData(obj);
					} else if (fragments[j] instanceof FragmentGameSingleCollection) {
						((FragmentGameSingleCollection) fragments[j]).setData(obj);
					} else if (fragments[j] instanceof FragmentGameClassification) {
						((FragmentGameClassification) fragments[j]).setData(obj);
					} else if (fragments[j] instanceof FragmentGameManager) {
						((FragmentGameManager) fragments[j]).setData(obj);
					}
					// Forward switches use transitionState 2 and popFragment uses 1, so a page can
					// tell how it was reached.
					fragments[j].transitionState = 2;
					transaction.show(fragments[j]);
				} else {
					transaction.hide(fragments[j]);
				}
			}

			transaction.commitAllowingStateLoss();
		}
		if (AppConfig.debug) {
			Log.e("swithchFragment2", "mFormerFragmentId :  " + formerFragmentId + "   mCurrentFragmentId : " + currentFragmentId);
		}

	}

	/**
	 * Needs at least two entries. With stack [0, 3, 5] and current 5, a side tab, the stack
	 * becomes [0, 5], page 0 is shown and 5 hidden, leaving [0] and current 0. With [0, 2, 7],
	 * page 2 is shown and 7 is rewound to its first item, leaving [0, 2] and current 2.
	 */
	public void popFragment() {
		if (fragmentStack.size() - 2 >= 0) {

			FragmentManager supportFragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = supportFragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

			for (int i = 0; i < sideTabIds.length; i++) {
				// Compares an int with an Integer array element, which unboxes it.
				if (currentFragmentId == sideTabIds[i]) {
					fragmentStack.clear();
					fragmentStack.add(0);
					fragmentStack.add(currentFragmentId);
				}
			}

			fragments[(Integer) fragmentStack.get(fragmentStack.size() - 2)].transitionState = 1;
			transaction.show(fragments[(Integer) fragmentStack.get(fragmentStack.size() - 2)]);
			transaction.hide(fragments[(Integer) fragmentStack.get(fragmentStack.size() - 1)]);
			transaction.commitAllowingStateLoss();
			// Compares fragment objects, so this is true only when the page being left is the
			// single-collection page in slot 7.
			if (fragments[(Integer) fragmentStack.get(fragmentStack.size() - 1)] == fragments[7]) {
				((FragmentGameSingleCollection) fragments[7]).getViewPager().setCurrentItem(0, false);
			}
			fragmentStack.remove(fragmentStack.size() - 1);
			currentFragmentId = (Integer) fragmentStack.get(fragmentStack.size() - 1);
			if (AppConfig.debug) {
				Log.e("swithchFragment", "FragmentUILevelList :  " + fragmentStack.toString());
			}
		}

	}

	/**
	 * Runs only while networkState is 1. Without a user id it posts user info, and onNetworkResult
	 * calls back here on success. A call while recommendGamesState is 0, 2 or 3 sends only that
	 * request. The other four are sent on a call while it is 1 or 4. Each request goes out only
	 * when its state is 0, 2 or 3, and is then marked 1.
	 */
	public void requestStartupData() {
		if (AppConfig.networkState == 1) {

			UserManager userMgr = UserManager.getInstance();
			AccountManager accountMgr = AccountManager.getInstance();
			if (accountMgr.getUserId() <= 0) {
				if (GameLoadState.userInfoState == 0 || GameLoadState.userInfoState == 3) {
					GameLoadState.userInfoState = 1;
					userMgr.postUserInfo(accountMgr.getUserInfo());
				}
			} else {
				if ((GameLoadState.recommendGamesState == 0 || GameLoadState.recommendGamesState == 2 || GameLoadState.recommendGamesState == 3)) {
					GameLoadState.recommendGamesState = 1;
					userMgr.requestRecommendGames(accountMgr.getUserId());
				} else {
					if (GameLoadState.recommendVideosState == 0 || GameLoadState.recommendVideosState == 2 || GameLoadState.recommendVideosState == 3) {
						GameLoadState.recommendVideosState = 1;
						userMgr.requestRecommendVideos(accountMgr.getUserId());
					}
					if (GameLoadState.allGamesState == 0 || GameLoadState.allGamesState == 2 || GameLoadState.allGamesState == 3) {
						GameLoadState.allGamesState = 1;
						userMgr.requestAllGames(accountMgr.getUserId());
					}
					if (GameLoadState.categoryInfoState == 0 || GameLoadState.categoryInfoState == 2 || GameLoadState.categoryInfoState == 3) {
						GameLoadState.categoryInfoState = 1;
						userMgr.requestCategoryInfo(accountMgr.getUserId());
					}
					if (GameLoadState.categoryTvGamesState == 0 || GameLoadState.categoryTvGamesState == 2 || GameLoadState.categoryTvGamesState == 3) {
						GameLoadState.categoryTvGamesState = 1;
						userMgr.requestCategoryTvGames(accountMgr.getUserId());
					}
				}
			}

		}
		// Rechecks connectivity after every call, whatever branch ran, so the next call sees the
		// current state.
		AppConfig.networkState = DeviceInfo.isNetworkConnected(instance) ? 1 : -1;
	}

	/**
	 * Every call pings mainHandler. Every third call resets the counter and asks AppManager to
	 * retry: calls 1 and 2 leave 1 and 2, and call 3 reaches 3, then 0, and retries.
	 */
	public void onRetryTick() {
		retryCount++;
		if (retryCount >= 3) {
			retryCount = 0;
			AppManager.getInstance().retry();
		}
		mainHandler.sendEmptyMessage(0);
	}

	/**
	 * Works only when AppManager has a downloader. needRefreshAll takes precedence and clears only
	 * itself, so a pending needRefreshDownloads is handled on a later call. Listeners are notified
	 * on every such call.
	 */
	public void checkDownloadState() {
		if (AppManager.getInstance().downloader != null) {
			if (AppState.needRefreshAll) {
				AppState.needRefreshAll = false;
				AppManager.getInstance().refreshInstalledGames();
				AppManager.getInstance().refreshDownloadTasks();
				AppManager.getInstance().refreshUpdateTasks();
			} else if (AppState.needRefreshDownloads) {
				AppState.needRefreshDownloads = false;
				AppManager.getInstance().refreshDownloadTasks();
				AppManager.getInstance().refreshUpdateTasks();
			}
			AppManager.getInstance().notifyDataChanged();
		}
	}

	/**
	 * Maps menu ids to screens. Id 0 asks navigationHandler (what 1) for page 2 with the menu
	 * shown. Id 1 opens ActivityDevice on device type 1 and the driver setup on any other type. Id
	 * 9 shows a waiting message, and ids not listed do nothing.
	 */
	public void onMenuItemSelected(int itemId) {
		String waitingMsg = getResources().getString(R.string.dialog_function_waiting);
		switch (itemId) {
		case 7:
			startActivity(new Intent(this, ActivityKongkong.class));
			break;
		case 3:
			startActivity(new Intent(this, ActivityUser.class));
			break;
		case 4:
			startActivity(new Intent(this, ActivityBuyHandle.class));
			break;
		case 5:
			DeviceHelper.openForumThread(this);
			break;
		case 6:
			DeviceHelper.openForum(this);
			break;
		case 2:
			startActivity(new Intent(this, ActivityFunction.class));
			break;
		case 8:
			startActivity(new Intent(this, ActivityService.class));
			break;
		case 9:
			MessageCenter.getInstance().showMessage(waitingMsg);
			break;
		case 0:
			Bundle mBundle = new Bundle();
			mBundle.putInt("fragment", 2);
			mBundle.putBoolean("showmenu", true);
			Message mMessage = new Message();
			mMessage.what = 1;
			mMessage.obj = mBundle;
			getInstance().navigationHandler.sendMessage(mMessage);
			break;
		case 1:
			if (AppConfig.deviceType == 1) {
				Intent intent = new Intent(this, ActivityDevice.class);
				startActivity(intent);
				break;
			}
			openDriverSetup();
			break;
		case 11:
			startActivity(new Intent(this, VideoCoverActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Sends a yes/no dialog request through MessageCenter with action id 12 and the collection id
	 * as text in "bundledata". The uninstall, cancel-download, delete-APK and Bluetooth dialogs
	 * below use the same bundle keys with action ids 5, 6, 4 and 15.
	 */
	public void showCancelCollectionDialog(int collectionId) {
		Resources resources = ActivityMotionelf.getInstance().getResources();
		Message mMessage = new Message();
		Bundle mBundle = new Bundle();

		mBundle.putString("title", resources.getString(R.string.str_msg_title));
		mBundle.putString("content", resources.getString(R.string.str_cancel_collection));
		mBundle.putString("postivebutton", resources.getString(R.string.str_button_yes));
		mBundle.putString("negativebutton", resources.getString(R.string.str_button_no));
		mBundle.putInt("actionid", 12);
		mBundle.putString("bundledata", String.valueOf(collectionId));

		mMessage.setData(mBundle);
		MessageCenter.getInstance().dialogHandler.sendMessage(mMessage);
	}

	/**
	 * commit() writes synchronously, so the value is stored before the function-setting broadcast
	 * goes out.
	 */
	public void saveFunctionSetting(String paramString) {
		SharedPreferences.Editor mEditor = getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
		mEditor.putString("FunctionSetting", paramString);
		mEditor.commit();
		sendFunctionSettingEvent();
	}

	/**
	 * Action id 5, with the package name as "bundledata".
	 */
	public void showUninstallDialog(String pkg) {
		Resources resources = ActivityMotionelf.getInstance().getResources();
		Message mMessage = new Message();
		Bundle mBundle = new Bundle();

		mBundle.putString("title", resources.getString(R.string.str_msg_title));
		mBundle.putString("content", resources.getString(R.string.str_uninstall));
		mBundle.putString("postivebutton", resources.getString(R.string.str_button_yes));
		mBundle.putString("negativebutton", resources.getString(R.string.str_button_no));
		mBundle.putInt("actionid", 5);
		mBundle.putString("bundledata", pkg);

		mMessage.setData(mBundle);

		MessageCenter.getInstance().dialogHandler.sendMessage(mMessage);
	}

	/**
	 * Action id 6, with the package name as "bundledata".
	 */
	public void showCancelDownloadDialog(String pkg) {
		Resources resources = ActivityMotionelf.getInstance().getResources();
		Message mMessage = new Message();
		Bundle mBundle = new Bundle();

		mBundle.putString("title", resources.getString(R.string.str_msg_title));
		mBundle.putString("content", resources.getString(R.string.str_cancel_download));
		mBundle.putString("postivebutton", resources.getString(R.string.str_button_yes));
		mBundle.putString("negativebutton", resources.getString(R.string.str_button_no));
		mBundle.putInt("actionid", 6);
		mBundle.putString("bundledata", pkg);

		mMessage.setData(mBundle);
		MessageCenter.getInstance().dialogHandler.sendMessage(mMessage);
	}

	/**
	 * Action id 4, with the package name as "bundledata".
	 */
	public void showDeleteApkDialog(String pkg) {
		Resources resources = ActivityMotionelf.getInstance().getResources();
		Message mMessage = new Message();
		Bundle mBundle = new Bundle();

		mBundle.putString("title", resources.getString(R.string.str_msg_title));
		mBundle.putString("content", resources.getString(R.string.str_delete_apk));
		mBundle.putString("postivebutton", resources.getString(R.string.str_button_yes));
		mBundle.putString("negativebutton", resources.getString(R.string.str_button_no));
		mBundle.putInt("actionid", 4);
		mBundle.putString("bundledata", pkg);

		mMessage.setData(mBundle);
		MessageCenter.getInstance().dialogHandler.sendMessage(mMessage);
	}

	/**
	 * Does nothing on device type 1.
	 */
	public void openDriverSetup() {
		if (AppConfig.deviceType != 1) {
			// opened from the game hall, the screen checks for a too old driver
			AppState.delayedCheckEnabled = true;
			startActivity(new Intent(getInstance(), mobile_activity_driver.class));
		}
	}

	/**
	 * Unlike dispatchMessage, this has no null check. It needs initManagers to have run.
	 */
	public void setMessageHandler(Handler messageHandler) {
		this.messageDispatcher.setHandler(messageHandler);
	}

	/**
	 * Drops the message if the dispatcher is not created yet.
	 */
	public void dispatchMessage(Message message) {
		if (this.messageDispatcher != null) {
			this.messageDispatcher.dispatch(message);
		}
	}

	/**
	 * Starts the uninstall and then drops the server-side game record if AppManager knows the
	 * package. The record lookup uses the data loaded in this process.
	 */
	public void removeGame(String pkgName) {
		DeviceInfo.uninstallPackage(this, pkgName);

		GameInfo gameInfo = AppManager.getInstance().getGameInfo(pkgName);
		if (gameInfo != null) {
			UserManager.getInstance().removeGameRecord(gameInfo.getGameId());
		}
	}

	/**
	 * Replies with a null method are ignored. For the five startup methods, code 0 sets the state
	 * to 2 on success and 4 otherwise, then forwards the reply as message 10. A non-zero code
	 * leaves the state at 1, so requestStartupData does not resend it. Any other method is
	 * forwarded whatever its code.
	 */
	public void onNetworkResult(NetworkResult networkResult) {
		if (networkResult.getMethod() != null) {
			if (networkResult.getMethod().equals("post_userinfo")) {
				if (networkResult.getCode() == 0) {
					GameLoadState.userInfoState = 2;
					requestStartupData();
				}
			} else if (networkResult.getMethod().equals("get_all_games")) {
				if (networkResult.getCode() == 0) {
					if (networkResult.isSuccess()) {
						GameLoadState.allGamesState = 2;
					} else {
						GameLoadState.allGamesState = 4;
					}
					Message message = new Message();
					message.what = 10;
					message.obj = networkResult;
					messageDispatcher.post(message);
				}
			} else if (networkResult.getMethod().equals("get_re_games")) {
				if (networkResult.getCode() == 0) {
					if (networkResult.isSuccess()) {
						GameLoadState.recommendGamesState = 2;
					} else {
						GameLoadState.recommendGamesState = 4;
					}

					Message message = new Message();
					message.what = 10;
					message.obj = networkResult;
					messageDispatcher.post(message);
				}
			} else if (networkResult.getMethod().equals("get_re_videos")) {
				if (networkResult.getCode() == 0) {
					if (networkResult.isSuccess()) {
						GameLoadState.recommendVideosState = 2;
					} else {
						GameLoadState.recommendVideosState = 4;
					}
					Message message = new Message();
					message.what = 10;
					message.obj = networkResult;
					this.messageDispatcher.post(message);
				}
			} else if (networkResult.getMethod().equals("get_category_info")) {
				if (networkResult.getCode() == 0) {
					if (networkResult.isSuccess()) {
						GameLoadState.categoryInfoState = 2;
					} else {
						GameLoadState.categoryInfoState = 4;
					}
					Message message = new Message();
					message.what = 10;
					message.obj = networkResult;
					this.messageDispatcher.post(message);
				}
			} else if (networkResult.getMethod().equals("get_category_tvgames")) {
				if (networkResult.getCode() == 0) {
					if (networkResult.isSuccess()) {
						GameLoadState.categoryTvGamesState = 2;
					} else {
						GameLoadState.categoryTvGamesState = 4;
					}
					Message message = new Message();
					message.what = 10;
					message.obj = networkResult;
					messageDispatcher.post(message);
				}
			} else if (networkResult.getMethod().equals("get_start_images")) {
				// A start-image reply only triggers loadStartImages, which then reads the parsed
				// config from ResponseParser.
				loadStartImages();
			} else if ((networkResult.getMethod().equals("get_game_list")) || (networkResult.getMethod().equals("get_tvgames_list"))) {
				((FragmentGameClassification) fragments[5]).onNetworkResult(networkResult);
			} else {
				Message message = new Message();
				message.what = 10;
				message.obj = networkResult;
				messageDispatcher.post(message);
			}
		}
	}

	/**
	 * Loading is deferred 50 ms through BackgroundLoadTask on a new main-thread Handler.
	 */
	public void loadBackground(String paramString) {
		if (AppConfig.debug) {
			Log.e("loadBackground", paramString);
		}
		Handler mHandler = new Handler();
		Runnable run = new BackgroundLoadTask(this, paramString);
		mHandler.postDelayed(run, 50);
	}

	/**
	 * Sends nothing without a user id. params must match method: GameListParams for the two list
	 * methods and for get_collection_info, Integer for get_game_detail, String for
	 * get_search_game, and unused otherwise. Unknown methods are ignored.
	 */
	public void loadListData(String method, Object params) {
		UserManager userMgr = UserManager.getInstance();
		AccountManager accountMgr = AccountManager.getInstance();
		if (accountMgr.getUserId() > 0) {
			if (method.equals("get_game_list")) {
				GameListParams listParams = (GameListParams) params;
				userMgr.requestGameList(accountMgr.getUserId(), listParams.id, listParams.type, listParams.sort, listParams.page, listParams.pageSize);
			} else if (method.equals("get_tvgames_list")) {
				GameListParams listParams = (GameListParams) params;
				userMgr.requestTvGameList(accountMgr.getUserId(), listParams.id, listParams.type, listParams.sort, listParams.page, listParams.pageSize);
			} else if (method.equals("get_game_detail")) {
				int gameId = (Integer) params;
				userMgr.requestGameDetail(accountMgr.getUserId(), gameId);
			} else if (method.equals("get_collection_list")) {
				userMgr.requestCollectionList(accountMgr.getUserId());
			} else if (method.equals("get_top_list")) {
				userMgr.requestTopList(accountMgr.getUserId());
			} else if (method.equals("get_search_game")) {
				userMgr.requestSearchGame(accountMgr.getUserId(), (String) params);
			} else if (method.equals("get_hot_search")) {
				userMgr.requestHotSearch(accountMgr.getUserId());
			} else if(method.equals("get_collection_info"))
			{
				GameListParams listParams =  (GameListParams)params;
				userMgr.requestCollectionInfo(accountMgr.getUserId(), listParams.id, listParams.page, listParams.pageSize);
			}
		}
	}

	/**
	 * Records a statistics event with the game name before handing the package and channel to
	 * AppManager.
	 */
	public void recordInstall(String pkgName, String channel, String gameName) {
		StatisticsManager.getInstance().onEvent("安装", gameName);
		AppManager.getInstance().installApk(pkgName, channel);
	}

	/**
	 * Runs once, and only when enabled. The saved config comes from key 6, and bad JSON counts as
	 * none. The server config is used when there is no saved one or when its version string
	 * compares greater. Otherwise the saved config and its show mode decide. It returns true when
	 * the chosen config has images, even if none is shown this time.
	 */
	public boolean loadStartImages() {
		if (!isStartImageEnabled) {
			return false;
		}

		if (startImageRequests > 0) {
			return false;
		}

		startImageRequests += 1;
		StartImageConfig startImageConfigFromSp = null;

		String imageInfo = configStore.get(6);
		if ((imageInfo != null) && (!imageInfo.equals(""))) {
			try {
				startImageConfigFromSp = new StartImageConfig(imageInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// A null parser config means no start-image reply was parsed, so only the saved config can
		// be used.
		startImageConfig = ResponseParser.getInstance().getStartImageConfig();
		if (startImageConfig == null) {
			if ((startImageConfigFromSp != null) && (startImageConfigFromSp.getImages().size() > 0)) {
				startImageUrls.addAll(startImageConfigFromSp.getImages());
				long now = System.currentTimeMillis();
				switch (startImageConfigFromSp.getShowMode()) {
				case 0:
					// Show mode 0 shows at most once per 86,400,000 ms, which is 24 hours. A last
					// show at 1,000 and a current time of 86,401,000 differ by exactly that and
					// show again. Message 6 carries the JSON with the new show time.
					if (now - startImageConfigFromSp.getLastShowTime() >= 86400000L) {
						startImageConfigFromSp.setLastShowTime(now);
						loadBackground((String) startImageConfigFromSp.getImages().get(imageIndex));

						Message message = new Message();
						message.what = 6;
						message.obj = startImageConfigFromSp.toJson();

						dispatchMessage(message);
					}
					break;
				case 1:
					// Show mode 1 shows on every start and sends no update, since the show time is
					// not changed.
					loadBackground((String) startImageConfigFromSp.getImages().get(imageIndex));
					break;
				case 2:
					// Show mode 2 shows only while the show time is still 0, so once it is
					// recorded the image never shows again.
					if (startImageConfigFromSp.getLastShowTime() == 0L) {
						startImageConfigFromSp.setLastShowTime(now);
						loadBackground((String) startImageConfigFromSp.getImages().get(imageIndex));

						Message message = new Message();
						message.what = 6;
						message.obj = startImageConfigFromSp.toJson();

						dispatchMessage(message);
					}
					break;
				default:
					break;
				}
				return true;
			}
			return false;
		}
		// Versions compare as strings, one character at a time, so "1.2" counts as greater than
		// "1.10" because '2' is after '1'.
		if ((startImageConfigFromSp == null) || (startImageConfig.getVersion().compareTo(startImageConfigFromSp.getVersion()) > 0)) {
			if (startImageConfig.getImages().size() > 0) {
				startImageUrls.addAll(startImageConfig.getImages());
				loadBackground((String) startImageUrls.get(imageIndex));

				startImageConfig.setLastShowTime(System.currentTimeMillis());

				Message message = new Message();
				message.what = 6;
				message.obj = startImageConfig.toJson();
				dispatchMessage(message);
				return true;
			}
			return false;
		} else if (startImageConfigFromSp.getImages().size() > 0) {
			startImageUrls.addAll(startImageConfigFromSp.getImages());
			long now = System.currentTimeMillis();
			switch (startImageConfigFromSp.getShowMode()) {
			case 0:
				if (now - startImageConfigFromSp.getLastShowTime() >= 86400000L) {
					startImageConfigFromSp.setLastShowTime(now);
					loadBackground((String) startImageUrls.get(imageIndex));

					Message message = new Message();
					message.what = 6;
					message.obj = startImageConfigFromSp.toJson();

					dispatchMessage(message);
				}
				break;
			case 1:
				loadBackground((String) startImageUrls.get(imageIndex));
				break;
			case 2:
				if (startImageConfigFromSp.getLastShowTime() == 0L) {
					startImageConfigFromSp.setLastShowTime(now);
					loadBackground((String) startImageUrls.get(imageIndex));

					Message message = new Message();
					message.what = 6;
					message.obj = startImageConfigFromSp.toJson();

					dispatchMessage(message);
				}
				break;
			default:
				break;
			}
			return true;
		}
		return false;
	}

	/**
	 * Reads IS_SERVICE_RESTART from the "APP_MANAGE_SHARE" preferences, defaulting to false.
	 * clearDataAndRestart sets it true.
	 */
	public boolean isServiceRestart() {
		SharedPreferences manageShare = this.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		return manageShare.getBoolean("IS_SERVICE_RESTART", false);
	}

	/**
	 * With isClear, every key in "APP_MANAGE_SHARE" is wiped, including IS_HINT_USAGE. Editor
	 * applies clear before the puts, so only the new flag remains.
	 */
	public void saveServiceRestart(boolean res, boolean isClear) {
		SharedPreferences manageShare = this.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		SharedPreferences.Editor et = manageShare.edit();
		if (isClear) {
			et.clear();
		}
		et.putBoolean("IS_SERVICE_RESTART", res);
		et.commit();
	}

	/**
	 * Stores the usage-hint state, where 0, 1 and 2 select the branches of
	 * checkUsageAccessPermission. openUsageAccessSettings writes 2 when the settings screen cannot
	 * open.
	 */
	public void saveHintUsage(int type) {
		SharedPreferences manageShare = this.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		SharedPreferences.Editor et = manageShare.edit();
		et.putInt("IS_HINT_USAGE", type);
		et.commit();

	}

	/**
	 * Returns 0 when the hint state has never been stored.
	 */
	public int getUsageHintState() {
		SharedPreferences manageShare = this.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		int type = manageShare.getInt("IS_HINT_USAGE", 0);
		return type;
	}

	/**
	 * Switches with no payload, so data-taking pages keep their previous data.
	 */
	public void showFragmentById(int id) {
		switchFragment(id, null);
	}

	/**
	 * On API 21 and later every call marks usage access as needed and sends start_config_pkg true.
	 * The same extra key carries a String here and a boolean in sendStartConfigPkg, and the action
	 * extra tells them apart.
	 */
	public void onGameStart(String strPackageName) {
		if (Build.VERSION.SDK_INT >= 21) {
			needUsageAccess = true;
			sendStartConfigPkg(true);
		}

		if (needUsageAccess) {
			Intent intent = new Intent("tormeren_floating_service_event");
			intent.putExtra("action", "start_game_event");
			intent.putExtra("pkg_name_extra", strPackageName);
			sendBroadcast(intent);
		}
	}

	/**
	 * The stop_service broadcast is sent only when asked and on a device type other than 1. finish
	 * then ends the process.
	 */
	public void exitApp(boolean stopService) {
		if ((stopService) && (AppConfig.deviceType != 1)) {
			Intent stopServiceIntent = new Intent("tormeren_floating_service_event");
			stopServiceIntent.putExtra("action", "stop_service");
			sendBroadcast(stopServiceIntent);
		}
		finish();
	}

	/**
	 * False until initBluetooth has found an adapter, and also whenever the adapter is off.
	 */
	public boolean isBluetoothReady() {
		return (bluetoothSupported) && (bluetoothAdapter != null) && (bluetoothAdapter.isEnabled());
	}

	/**
	 * Action id 15, with automatic and manual buttons. There is no "bundledata" entry.
	 */
	public void showBluetoothConnectDialog() {
		Resources resources = getInstance().getResources();
		Message mMessage = new Message();
		Bundle mBundle = new Bundle();
		mBundle.putString("title", resources.getString(R.string.str_msg_title));
		mBundle.putString("content", resources.getString(R.string.str_ble_sys_connect));
		mBundle.putString("postivebutton", resources.getString(R.string.str_button_automatic));
		mBundle.putString("negativebutton", resources.getString(R.string.str_button_manually));
		mBundle.putInt("actionid", 15);
		mMessage.setData(mBundle);
		MessageCenter.getInstance().dialogHandler.sendMessage(mMessage);
	}

	/**
	 * Sends event 15 to the MessageCenter event handler, which is a different handler from the
	 * dialog one.
	 */
	public void showBleRequest() {
		MessageCenter.getInstance().eventHandler.sendEmptyMessage(15);
	}

	/**
	 * Asks the system to turn Bluetooth on. It uses startActivity, so no result reaches
	 * onActivityResult.
	 */
	public void requestBluetoothEnable() {
		Intent enableBleIntent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
		getInstance().startActivity(enableBleIntent);
		Log.e("start", "requestBluetoothEnable");
	}

	/**
	 * Registers the receivers and passes the stored service-restart flag as stopService. It then
	 * resets that flag to false without clearing other keys, so a restart asks the service to stop
	 * only once.
	 */
	public void startTormerenAppActivity() {
		registerReceivers();
		Intent intent = new Intent(this, TormerenAppActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("deviceType", AppConfig.deviceType);
		boolean isServiceRestart = isServiceRestart();
		bundle.putBoolean("stopService", isServiceRestart);
		saveServiceRestart(false, false);
		intent.putExtras(bundle);

		startActivity(intent);
	}

	/**
	 * Same launch as startTormerenAppActivity, but with no stopService extra, and the stored flag
	 * is left untouched.
	 */
	public void startTormerenAppActivityNoStop() {
		registerReceivers();
		Intent intent = new Intent(this, TormerenAppActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("deviceType", AppConfig.deviceType);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * The package filter also lists media actions. Because it declares the "package" and "file"
	 * data schemes, it only matches intents whose data uses one of them. unregisterReceivers
	 * removes both receivers.
	 */
	public void registerReceivers() {
		IntentFilter serviceFilter = new IntentFilter("tormeren_gamepad_service_event");
		registerReceiver(serviceReceiver, serviceFilter);
		IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		filter.addDataScheme("package");
		filter.addAction("android.intent.action.MEDIA_CHECKING");
		filter.addAction("android.intent.action.MEDIA_MOUNTED");
		filter.addAction("android.intent.action.MEDIA_REMOVED");
		filter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
		filter.addAction("android.intent.action.MEDIA_EJECT");
		filter.addDataScheme("file");
		registerReceiver(packageReceiver, filter);
	}

	/**
	 * finish calls this only when not restarting.
	 */
	public void unregisterReceivers() {
		unregisterReceiver(serviceReceiver);
		unregisterReceiver(packageReceiver);
	}

	/**
	 * Opens the driver manager with type "activedriver" on any device type but 1, and "install" on
	 * type 1.
	 */
	public void openDriverActivity() {
		if (AppConfig.deviceType != 1) {
			Intent i = new Intent(this, MainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("type", "activedriver");
			i.putExtras(bundle);
			startActivity(i);
		} else {
			Intent i = new Intent(this, MainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("type", "install");
			i.putExtras(bundle);
			startActivity(i);
		}
	}

	/**
	 * Same launch as openDriverActivity, but only while this activity, ActivityHelpImage or
	 * TormerenAppActivity is on top.
	 */
	public void openDriverActivityIfOnTop() {
		if (isMotionelfTopActivity()) {
			if (AppConfig.deviceType != 1) {
				Intent i = new Intent(this, MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "activedriver");
				i.putExtras(bundle);
				startActivity(i);
			} else {
				Intent i = new Intent(this, MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "install");
				i.putExtras(bundle);
				startActivity(i);
			}
		}
	}

	/**
	 * API 17 and below use the default adapter. API 18 and later go through BluetoothManager. A
	 * missing manager or adapter clears bluetoothSupported, which makes isBluetoothReady false.
	 */
	public void initBluetooth() {
		if ((Build.VERSION.SDK_INT <= 17) || (Build.VERSION.SDK_INT < 18)) {
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		} else if (Build.VERSION.SDK_INT >= 18) {
			BluetoothManager bm = (BluetoothManager) getInstance().getSystemService("bluetooth");
			if (bm == null) {
				Log.e("initBluetooth", "Ble not support!");
				bluetoothSupported = false;
				return;
			}
			bluetoothAdapter = bm.getAdapter();
		}

		if (bluetoothAdapter == null) {
			Log.e("initBluetooth", "Ble not support!");
			bluetoothSupported = false;
		}
	}

	/**
	 * Does nothing on device type 1.
	 */
	public void openMaskDriverDetect() {
		if (AppConfig.deviceType != 1)
			startActivity(new Intent(getInstance(), ActivityMaskDriverDetect.class));
	}

	/**
	 * Starts the launcher as a new task, which puts this app behind it without finishing it. A
	 * missing home activity is ignored.
	 */
	public void moveToBackground() {
		try {
			Intent i = new Intent("android.intent.action.MAIN");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory("android.intent.category.HOME");
			startActivity(i);
			Log.i("GameHallApp", "run in background!");
			return;
		} catch (ActivityNotFoundException e) {

		}
	}

	/**
	 * Returns early below API 21, once prompting has stopped, or on device type 1. Hint state 0
	 * may queue a prompt, state 1 tells the service from the live permission, and state 2 stops
	 * prompting but still reports that usage access is needed.
	 */
	private void checkUsageAccessPermission() {
		if (Build.VERSION.SDK_INT < 21) {
			return;
		}

		if (!needUsagePrompt) {
			return;
		}

		if (AppConfig.deviceType == 1) {
			return;
		}

		int hintState = getUsageHintState();

		if (hintState == 0) {
			if (firstUsageCheck) {
				firstUsageCheck = false;
				boolean processFlag = hasOtherProcesses(this);

				// On the first check, when more than two processes are listed, the service is told
				// there is no usage access and prompting stops for good.
				if (processFlag) {
					sendStartConfigPkg(false);
					needUsagePrompt = false;
					return;
				}
			}
			// 5秒内重复进入时不再提示
			long currentPressTime = System.currentTimeMillis();
			// Calls at 0 ms and 3,000 ms queue only one prompt, because the second just moves the
			// mark to 3,000. A call at 9,000 ms is 6,000 later and queues another.
			if (currentPressTime - lastHomePressTime < 5000L) {
				lastHomePressTime = currentPressTime;
			} else {
				lastHomePressTime = currentPressTime;
				needUsageCheck = true;
			}

		} else if (hintState == 1) {
			// Once the permission is granted, prompting stops and the service is told usage access
			// is not needed.
			if (!hasUsageStatsPermission()) {
				needUsageAccess = true;
				sendStartConfigPkg(true);
			} else {
				needUsagePrompt = false;
				needUsageAccess = false;
				sendStartConfigPkg(false);
			}

		} else if (hintState == 2) {
			needUsagePrompt = false;
			needUsageAccess = true;
			sendStartConfigPkg(true);
		}

	}

	/**
	 * Thin wrapper so other classes can start the startup timers.
	 */
	public void scheduleBoot() {
		scheduleStartTasks();
	}

	/**
	 * The boolean travels under "pkg_name_extra" with the action start_config_pkg.
	 */
	public void sendStartConfigPkg(boolean hasUsage) {
		Intent bootIntent = new Intent("tormeren_floating_service_event");
		bootIntent.putExtra("action", "start_config_pkg");
		bootIntent.putExtra("pkg_name_extra", hasUsage);
		sendBroadcast(bootIntent);
	}

	/**
	 * Checks the usage-stats app op for this package's uid. Any exception, and any mode other than
	 * MODE_ALLOWED, including the default mode, counts as not granted.
	 */
	public boolean hasUsageStatsPermission() {
		boolean hasPermission = false;
		try {
			PackageManager packageManager = getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
			AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);

			int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
			hasPermission = (mode == AppOpsManager.MODE_ALLOWED);
		} catch (Exception exception) {

		}
		return hasPermission;
	}

	/**
	 * True only when the top task's top activity class name contains "ActivityMotionelf".
	 */
	public boolean isMotionelfForeground() {
		boolean isForeground = false;
		ActivityManager am = (ActivityManager) getSystemService("activity");

		List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
		if ((runningTasks != null) && (runningTasks.size() > 0)) {
			ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1).get(0);
			ComponentName topActivity = runningTaskInfo.topActivity;
			if ((topActivity == null) || (!topActivity.getClassName().contains("ActivityMotionelf"))) {

			} else {
				isForeground = true;
			}
		}

		return isForeground;
	}

	/**
	 * Also counts ActivityHelpImage and TormerenAppActivity as being on top.
	 */
	private boolean isMotionelfTopActivity() {
		ComponentName topActivity = ((ActivityManager) getSystemService("activity")).getRunningTasks(1).get(0).topActivity;
		// ActivityHelpImage and TormerenAppActivity on top also count as this app being in front.
		if (topActivity != null && (topActivity.getClassName().contains("ActivityMotionelf") || topActivity.getClassName().contains("ActivityHelpImage") || topActivity.getClassName().contains("TormerenAppActivity"))) {
			return true;
		}

		return false;
	}

	/**
	 * If the usage-access settings screen cannot open, it stores hint state 2 so later checks stop
	 * prompting, tells the service usage access is needed and shows an error dialog.
	 */
	public void openUsageAccessSettings() {
		try {
			Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			needUsagePrompt = false;
			needUsageAccess = true;
			e.printStackTrace();
			sendStartConfigPkg(true);
			saveHintUsage(2);
			showUsageErrorDialog();
		}
	}

	/**
	 * Shown only on device types other than 1.
	 */
	public void showUsageErrorDialog() {
		if (AppConfig.deviceType != 1) {
			Intent i = new Intent(this, mobile_activity_dialog.class);
			i.putExtra("title", getResources().getString(R.string.phone_usage_set_error));
			i.putExtra("cancel", getResources().getString(R.string.str_button_yes));
			startActivity(i);
		}
	}

	/**
	 * Does nothing once permission is granted. The first check delays the prompt by 2000 ms
	 * through UsagePromptTask, and later checks show the usage dialog at once.
	 */
	public void checkUsagePermissionPrompt() {
		if (!hasUsageStatsPermission()) {
			if (isUsagePromptShown) {
				isUsagePromptShown = false;
				delayedUsagePrompt();
			} else {
				MessageCenter.getInstance().showUsageDialog();
			}
		}
	}

	public void delayedUsagePrompt() {
		Handler promptHandler = new Handler();
		Runnable promptRunnable = new UsagePromptTask(this);
		promptHandler.postDelayed(promptRunnable, 2000);
	}

	/**
	 * Wipes app data, then stores IS_SERVICE_RESTART true in a freshly cleared preference file.
	 * ClearDataRestartTask runs 1000 ms later. The stored flag becomes the stopService extra on
	 * the next startTormerenAppActivity.
	 */
	public void clearDataAndRestart() {
		DataCleaner.clean(this, new String[0]);
		Toast.makeText(this, "数据清除完成，即将重启", Toast.LENGTH_LONG).show();

		saveServiceRestart(true, true);

		Handler cleanHandler = new Handler();
		Runnable cleanRunnable = new ClearDataRestartTask(this);
		cleanHandler.postDelayed(cleanRunnable, 1000);
	}

	/**
	 * ActivityStart is started before isRestarting is set, so exitApp's finish skips teardown and
	 * kills the process.
	 */
	public void restartApp() {
		startActivity(new Intent(this, ActivityStart.class));
		isRestarting = true;
		exitApp(true);
	}

	/**
	 * Resets the main page directly, whichever page is current.
	 */
	public void resetMainPage() {
		((FragmentMainPage) fragments[0]).resetPage();
	}

	/**
	 * Loads the main page directly, whichever page is current.
	 */
	public void loadMainPage() {
		((FragmentMainPage) fragments[0]).loadPage();
	}

	/**
	 * Sets needRefreshAll, inflates the layout and gives MessageCenter the root view before any
	 * manager is created.
	 */
	public void initActivity() {
		AppState.needRefreshAll = true;
		setContentView(R.layout.activity_motionelf);

		this.rootView = findViewById(R.id.rootView);
		this.rootFragmentView = findViewById(R.id.rootFragmentView);

		MessageCenter.getInstance().init(this, this.rootView);

		// Order matters. configStore and ResponseParser must exist before the cached data is
		// parsed. uiHelper must exist before initAccountAndNetwork calls refreshNetworkState. The
		// data must be parsed before initViews shows and refreshes fragment 0.
		initManagers();

		loadDefaultGameData();
		initAccountAndNetwork();

		initViews();

		// 绑定后台下载服务
		bindDownloadService();

		// 初始化用户数据
		initUserData();
		// Without launch parameters the pages are visible at once. With them, the page area stays
		// INVISIBLE and DelayedLoadTask runs after 1000 ms.
		if (!hasLaunchParams()) {
			rootFragmentView.setVisibility(View.VISIBLE);

			// Local user data is refreshed unless the first check is still pending on a device
			// type other than 1.
			if (DeviceHelper.isFirstCheck(this) && AppConfig.deviceType != 1) {
			} else {
				// 刷新本地数据
				refreshLocalData();
			}

		} else {
			rootFragmentView.setVisibility(View.INVISIBLE);
			new Handler().postDelayed(new DelayedLoadTask(this), 1000L);
		}
		// AppConfig.deviceType is set only here. The level checks earlier in this method, and in
		// initAccountAndNetwork, see the value it held before.
		detectDeviceType();
		initUmengUpdate();
		// Posted even without launch parameters, in which case SwitchIntentTask gets -1 and null
		// values.
		postIntentData(gameId, pkgName, collectionId, actionName, 1000);
	}

	/**
	 * Refreshes UserManager's data for the current user id, whatever its value.
	 */
	public void refreshLocalData() {
		int userId = AccountManager.getInstance().getUserId();
		UserManager.getInstance().refreshUserData(userId);
	}

	/**
	 * gameId -1, pkgName "" and collectionId -1 give false, while pkgName "x" alone gives true.
	 * actionName is not considered.
	 */
	public boolean hasLaunchParams() {
		return ((gameId != -1) || ((pkgName != null) && (!pkgName.equals("")))
				|| (collectionId != -1));
	}

	/**
	 * Empty callback, so status reports have no effect here.
	 */
	public void onServiceStatus(boolean status) {
	}

	public boolean detectDeviceType() {
		int deviceType = DeviceInfo.getDeviceType(this);

		// Device types 1 to 3 set the matching level and start TormerenAppActivity. Type 1 may ask
		// it to stop the service. Types 2 and 3 also set up Bluetooth. Any other type changes
		// nothing. The result is always false.
		if (deviceType == 1) {
			AppConfig.deviceType = 1;
			startTormerenAppActivity();
		} else if (deviceType == 2) {
			AppConfig.deviceType = 2;
			startTormerenAppActivityNoStop();
			initBluetooth();
		} else if (deviceType == 3) {
			AppConfig.deviceType = 3;
			startTormerenAppActivityNoStop();
			initBluetooth();
		}
		return false;
	}

	/**
	 * The defaults are -1 for the two ids and null for the two strings, which is what
	 * hasLaunchParams treats as absent.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		gameId = intent.getIntExtra("gameid", -1);
		pkgName = intent.getStringExtra("pkgname");
		collectionId = intent.getIntExtra("collectionid", -1);
		actionName = intent.getStringExtra("action");
		if (AppConfig.debug) {
			Log.e("getExtra", actionName != null ? actionName : "null");
		}

	}

	/**
	 * Message 1 finishes a download for the package in obj, 100 shows a hint toast, and 40000 and
	 * 50000 are passed on to dialogHandler as 5 and 6. Codes 200 to 700 are download errors keyed
	 * by package.
	 */
	@Override
	public void handleMessage(Message message) {
		if (message.what == 1) {
			AppManager.getInstance().onDownloadFinished((String) message.obj);
		} else if (message.what == 100) {
			Message newMsg = new Message();
			newMsg.obj = getResources().getString(R.string.str_download_hint4);

			MessageCenter.getInstance().toastHandler.sendMessage(newMsg);
		} else if (message.what == 200) {
			String packageName = (String) message.obj;

			DownloadTask downloadTask = AppManager.getInstance().getDownloadTask(packageName);
			String gameName = "";
			if (downloadTask != null) {
				gameName = downloadTask.gameName;
			}

			// Errors are reported as package plus code, so "com.a.b" with 200 becomes
			// "com.a.b/200". The game name is empty when no task is found.
			StatisticsManager.getInstance().onError(packageName + "/200", gameName);

			Message newMsg = new Message();
			newMsg.obj = getResources().getString(R.string.str_io_exception);

			MessageCenter.getInstance().toastHandler.sendMessage(newMsg);

			if (AppConfig.debug) {
				Log.e("mHandlerMsg", "200");
			}
			// Code 200 forces a full list refresh on the next checkDownloadState call.
			AppState.needRefreshAll = true;
		} else if (message.what == 300) {
			String packageName = (String) message.obj;

			DownloadTask downloadTask = AppManager.getInstance().getDownloadTask(packageName);
			String gameName = "";
			if (downloadTask != null) {
				gameName = downloadTask.gameName;
			}

			StatisticsManager.getInstance().onError(packageName + "/300", gameName);

			Message newMsg = new Message();
			newMsg.obj = getResources().getString(R.string.str_download_hint5);

			MessageCenter.getInstance().toastHandler.sendMessage(newMsg);
		} else if (message.what == 400) {
			String packageName = (String) message.obj;

			DownloadTask downloadTask = AppManager.getInstance().getDownloadTask(packageName);
			String gameName = "";
			if (downloadTask != null) {
				gameName = downloadTask.gameName;
			}

			StatisticsManager.getInstance().onError(packageName + "/400", gameName);
			// Codes 400, 500 and 700 also drop the download task, while 200, 300 and 600 keep it.
			AppManager.getInstance().removeDownloadTask((String) message.obj);
		} else if (message.what == 500) {
			String packageName = (String) message.obj;

			DownloadTask downloadTask = AppManager.getInstance().getDownloadTask(packageName);
			String gameName = "";
			if (downloadTask != null) {
				gameName = downloadTask.gameName;
			}

			StatisticsManager.getInstance().onError(packageName + "/500", gameName);
			AppManager.getInstance().removeDownloadTask((String) message.obj);

			Message newMsg = new Message();
			newMsg.obj = getResources().getString(R.string.str_io_exception);

			MessageCenter.getInstance().toastHandler.sendMessage(newMsg);
			if (AppConfig.debug) {
				Log.e("mHandlerMsg", "500");
			}
		} else if (message.what == 600) {
			String packageName = (String) message.obj;

			DownloadTask downloadTask = AppManager.getInstance().getDownloadTask(packageName);
			String gameName = "";
			if (downloadTask != null) {
				gameName = downloadTask.gameName;
			}

			StatisticsManager.getInstance().onError(packageName + "/600", gameName);

			Message newMsg = new Message();
			newMsg.obj = getResources().getString(R.string.str_write_permission_denied);

			MessageCenter.getInstance().toastHandler.sendMessage(newMsg);

			if (AppConfig.debug) {
				Log.e("mHandlerMsg", "600");
			}

		} else if (message.what == 700) {
			String packageName = (String) message.obj;

			DownloadTask downloadTask = AppManager.getInstance().getDownloadTask(packageName);
			String gameName = "";
			if (downloadTask != null) {
				gameName = downloadTask.gameName;
			}

			StatisticsManager.getInstance().onError(packageName + "/700", gameName);
			AppManager.getInstance().removeDownloadTask((String) message.obj);

			Message newMsg = new Message();
			newMsg.obj = getResources().getString(R.string.str_download_url_disable);

			MessageCenter.getInstance().toastHandler.sendMessage(newMsg);

			if (AppConfig.debug) {
				Log.e("mHandlerMsg", "700");
			}

		} else if (message.what == 40000) {
			// obj is passed on unchanged, and only the what code is changed.
			Message newMessage = new Message();
			newMessage.what = 5;
			newMessage.obj = message.obj;
			dialogHandler.sendMessage(newMessage);
		} else if (message.what == 50000) {
			Message newMessage = new Message();
			newMessage.what = 6;
			newMessage.obj = message.obj;
			dialogHandler.sendMessage(newMessage);
		}
	}

}
