/*
 * Runs as a foreground service that tracks which app is in front, applies a key-mapping config for
 * whichever controller is attached, and shows or removes a set of overlay helper windows to match.
 * onCreate posts the notification, picks a Volley request queue, runs initServices to build the
 * window helpers, key mapping, receiver and worker threads, then calls refreshForeground. The
 * Handler fields route messages back into this one instance, and the static instance field lets
 * other code reach it. Shared state sits mostly in static fields of DeviceState, ControllerState
 * and ConfigFlags. onTick drives a staged chain of network requests whose progress is kept in
 * updateStage, updateState, gamesLoaded and configLoaded.
 */
package com.android.motionelf;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.android.motionelf.common.ErrorReporter;
import com.android.motionelf.common.ServiceFlags;
import com.android.motionelf.common.WindowHelper;
import com.android.motionelf.server.DeviceInfo;
import com.android.motionelf.server.ServerLauncher;
import com.android.transport.HostController;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.game.motionelf.ApplicationApp;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityStart;
import com.game.motionelf.activity.manager.ActivityGameSkill;
import com.umeng.analytics.MobclickAgent;
import com.velraria.support.ApiUrls;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatingWindow extends Service {
	
	/**
	 * Set in onCreate only while still null, so the first created service keeps it; handleMessage
	 * case 300 and isOrientationAllowed go through it rather than this.
	 */
	public static FloatingWindow instance = null;

	/**
	 * Returns 0 when nothing was ever stored, so isUpdateDue treats any positive server date as
	 * newer.
	 */
	public static long getGamesV2Time(Context context){
		SharedPreferences preferences = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_WORLD_READABLE);
		return preferences.getLong("GAMES_V2_TIME", 0);
	}

	/**
	 * commit() writes synchronously, so a getGamesV2Time call right after this sees the new value.
	 */
	public static void setGamesV2Time(Context context, long time){
		SharedPreferences sharedPreferences = context.getSharedPreferences("APP_MANAGE_SHARE",Context.MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("GAMES_V2_TIME", time);
		editor.commit();
	}

	/**
	 * Builds a tagged header from the event code, the attached controller and DeviceState values,
	 * and sends it with the app's display name and package to ErrorReporter through the shared
	 * request queue. ret only changes the label for EVENT_FOREGROUND: "GAM" when a config was
	 * applied and "APP" otherwise. Every other event gets the same label either way, and an
	 * unknown code gives "UNK".
	 */
	final void reportStatus(boolean ret, String topPkg, final int eventName) {

		if (ControllerState.deviceCount > 0) {
			int isConnected = 0;
			if (ControllerState.x9Attached) {
				isConnected += 1;
			}
			if (ControllerState.m3Attached) {
				isConnected += 10;
			}
			if (ControllerState.gamepadAttached) {
				isConnected += 100;
			}
			if (ControllerState.phoneAttached) {
				isConnected += 1000;
			}

		}

		if (ret) {
			String sname = ServiceFlags.getAppName(this, topPkg);
			String pos = "UNK";
			switch (eventName) {
				case EVENT_FOREGROUND:
					pos = "GAM";
					break;
				case EVENT_DEVICE:
					pos = "DEV";
					break;
				case EVENT_CONFIG:
					pos = "COF";
					break;
				case EVENT_SETTING:
					pos = "TES";
					break;
				case EVENT_STATE:
					pos = "STA";
					break;
				case EVENT_UPDATE:
					pos = "UPD";
					break;
			}

			// remoteAlias stays "nul" unless x9Attached; the suffix is added only for x9Type 1 and
			// depends on floatMenu's connect type. Example: x9Type 1, variant 1 and connect type 0
			// give "x9et_sys".
			String remoteAlias = "nul";
			String suffix = "";
			if (ControllerState.x9Attached) {
				if (ControllerState.x9Type == 0) {
					remoteAlias = "x9";
				}
				else if (ControllerState.x9Type == 1) {
					if (ControllerState.variant == 0) {
						remoteAlias = "x9e";
					}
					else if (ControllerState.variant == 1) {
						remoteAlias = "x9et";
					}
					if (floatMenu != null) {
						int menuMode = floatMenu.getConnectType();
						if (menuMode == 0) {
							suffix = "_sys";
						}
						else if (menuMode == 1) {
							suffix = "_rem";
						}
					}
				}
			}
			// Example: EVENT_DEVICE with btnScale 1, x9Type 0 and phoneMode 3 gives
			// "DEV_[otgMode:1]_[state:x9]_[errNo:3]".
			String header = pos + "_" + "[otgMode:" + DeviceState.btnScale
					+ "]_" + "[state:" + remoteAlias + suffix + "]_"
					+ "[errNo:" + DeviceState.phoneMode + "]";

			// A display name "Game" for package "a.b" gives "Game[a.b]".
			String fileName = sname + "[" + topPkg + "]";

			// The request queue is null until onCreate assigns it, so this must not run before
			// onCreate.
			ErrorReporter.getInstance().report(getRequestQueue(), ControllerState.deviceCount, ControllerState.deviceName, header, fileName);

		}
		else {
			String sname = ServiceFlags.getAppName(this, topPkg);
			String pos = "UNK";
			switch (eventName) {
				case EVENT_FOREGROUND:
					pos = "APP";
					break;
				case EVENT_DEVICE:
					pos = "DEV";
					break;
				case EVENT_CONFIG:
					pos = "COF";
					break;
				case EVENT_SETTING:
					pos = "TES";
					break;
				case EVENT_STATE:
					pos = "STA";
					break;
				case EVENT_UPDATE:
					pos = "UPD";
					break;
			}

			String remoteAlias = "nul";
			String suffix = "";
			if (ControllerState.x9Attached) {
				if (ControllerState.x9Type == 0) {
					remoteAlias = "x9";
				}
				else if (ControllerState.x9Type == 1) {
					if (ControllerState.variant == 0) {
						remoteAlias = "x9e";
					}
					else if (ControllerState.variant == 1) {
						remoteAlias = "x9et";
					}
					if (floatMenu != null) {
						int menuMode = floatMenu.getConnectType();
						if (menuMode == 0) {
							suffix = "_sys";
						}
						else if (menuMode == 1) {
							suffix = "_rem";
						}
					}
				}
			}
			String header = pos + "_" + "[otgMode:" + DeviceState.btnScale
					+ "]_" + "[state:" + remoteAlias + suffix + "]_"
					+ "[errNo:" + DeviceState.phoneMode + "]";

			String fileName = sname + "[" + topPkg + "]";

			ErrorReporter.getInstance().report(getRequestQueue(), ControllerState.deviceCount, ControllerState.deviceName, header, fileName);
		}

	}

	String pendingName = "";
	String pendingTitle = "";
	String pendingPackage;

	/**
	 * Created lazily by startInputHelper or loadFile and set back to null after destroy. Whether
	 * it is null decides which runnable cancelPendingChecks removes and which branch handleMessage
	 * 6 takes.
	 */
	FloatingController gameController;
	/**
	 * Null until startTouchController runs. hideBackgroundTouch destroys it, except when
	 * x9Connected, where it is only hidden.
	 */
	FloatingHelpView touchController = null;
	FloatingIcon floatingIcon = null;
	/**
	 * Built in initServices before the first foreground event. onForegroundApp calls it without a
	 * null check, so it must exist before foreground changes are handled.
	 */
	private RemoteSensorListener inputStateManager = null;
	public KeyMapping keyMapping = null;
	public UsbHost statusHelper = null;
	/**
	 * Built in initServices only when the device reports Bluetooth LE and DeviceState.isModeOne()
	 * is false; every use is guarded by a null check.
	 */
	public BleControllerService floatMenu = null;
	public HostController serviceConnector = null;

	/**
	 * initServices uses this platform feature query to decide whether floatMenu is built.
	 */
	final boolean hasBleFeature() {
		return getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE);
	}

	public boolean ready = false;
	int retryCount = 0;
	int retryLimit = 0;
	int tickCount = 0;
	/**
	 * When true, shouldShowOverlay accepts this app's own package and onForegroundApp loads the
	 * test key mapping instead of the per-game config. setRotationType switches it off, then back
	 * on.
	 */
	public boolean forceRemote = false;
	public boolean hasActiveConfig = false;
	/**
	 * Set by onForegroundApp when ConfigFlags.orientationMode is 0 or 2. isOrientationAllowed
	 * inspects the rotation only while this is true.
	 */
	public boolean needsOrientationCheck = false;
	public byte statusByte = 0;

	/**
	 * The handler fields are created while the service object is constructed, which happens on the
	 * main thread, so the no-argument constructors bind them to the main looper.
	 */
	public Handler mainHandler = new ModeHandler(this);

	/**
	 * WindowHelper must receive the window manager before any overlay window is built, which is
	 * why initServices calls this first.
	 */
	private void initWindow() {
		WindowHelper.init((WindowManager) getSystemService("window"));
	}

	private RequestQueue requestQueue = null;

	private void updateOnlineConfig() {
		MobclickAgent.updateOnlineConfig(this);
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	/**
	 * Event codes passed to reportStatus, which maps each to a three-letter label; onForegroundApp
	 * forwards its caller's eventType unchanged.
	 */
	private final static int EVENT_FOREGROUND = 0;
	private final static int EVENT_DEVICE = 1;
	private final static int EVENT_CONFIG = 2;
	private final static int EVENT_SETTING = 3;
	private final static int EVENT_STATE = 4;
	private final static int EVENT_UPDATE = 5;

	/**
	 * True only when a foreground package is known and it is not this app's own package, unless
	 * forceRemote is set. Example: an empty foregroundPackage gives false even with forceRemote
	 * true.
	 */
	private boolean shouldShowOverlay() {
		String tmp = foregroundPackage;
		boolean shouldShow = false;
		if (!tmp.equals("")) {
			if (!tmp.equals("com.game.motionelf") || forceRemote) {
				shouldShow = true;
			}
		}
		return shouldShow;
	}

	int interval = 15;
	public Handler stateHandler = new PollCounterHandler(this);

	KeyIndicatorX9 shortcutHelper = null;

	public Handler eventHandler = new EventHandler(this);

	/**
	 * FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a Service context. Any
	 * failure is printed and swallowed, so callers carry on.
	 */
	private void launchStartActivity() {
		try {
			Intent intent = new Intent(this, ActivityStart.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	KeyIndicatorM3 cursorOverlay = null;

	public Handler switchHandler = new SwitchHandler(this);

	/**
	 * onForegroundApp sets this and orientationType only while floatMenu exists; orientationType
	 * is reset to 3 on every path shown.
	 */
	boolean pendingOrientation = false;
	int orientationType = 3;

	public Handler gameHandler = new TouchHandler(this);

	/**
	 * This is a separate TouchHandler instance from gameHandler, and it is the one passed to
	 * touchController.create.
	 */
	public Handler touchHandler = new TouchHandler(this);

	public Handler profileHandler = new ProfileHandler(this);

	/**
	 * Reading the stored rotation first means DeviceState.rotationType already holds it when
	 * KeyMapping is constructed.
	 */
	private void initKeyMapping() {
		loadRotationType(this);
		keyMapping = new KeyMapping(getApplicationContext());
	}

	/**
	 * Only called when DeviceState.isModeOne(); the HostListener holds this service.
	 */
	private void initServiceConnector() {
		serviceConnector = new HostController(getApplicationContext(), new HostListener(this));
	}

	/**
	 * Set by handleMessage 200 just before a file is loaded by hand. onForegroundApp consumes it
	 * once to keep the active controller when no config matches.
	 */
	public boolean skipNextCheck = false;

	Handler delayHandler = new Handler();

	/**
	 * startRunnable and checkRunnable are separate StartRunnable objects, so removeCallbacks can
	 * cancel one without the other.
	 */
	Runnable startRunnable = new StartRunnable(this);

	Runnable checkRunnable = new StartRunnable(this);

	public Handler serviceHandler = new DialogDismissHandler(this);

	public Handler uiHandler = new LayoutHandler(this);

	Handler messageHandler = new TextHandler(this);

	private Handler broadcastHandler = new TextMessageHandler(this);

	public FloatingToast toast = null;

	private Handler toastHandler = new ReferenceClearHandler(this);

	private int pendingCount = 0;

	Handler textHandler = new CountdownHandler(this);

	String foregroundPackage = "";

	public Handler keyHandler = new ForegroundPackageHandler(this);

	public Handler configHandler = new DelayedStartHandler(this);

	public Handler loadHandler = new FileHandler(this);

	public Handler exitHandler = new UpdateHandler(this);

	public Handler deviceHandler = new InitHandler(this);

	public Handler statusHandler = new BleInitHandler(this);

	public Handler rotationHandler = new KeyMappingHandler(this);

	/**
	 * Registered for the service event action in registerEventReceiver and released in
	 * unregisterEventReceiver.
	 */
	private BroadcastReceiver eventReceiver = new CommandReceiver(this);

	/**
	 * Acts on every sixth call. tickLimit starts at 6, so the first call already reaches the
	 * limit: 6 becomes 7, resets to 0 and runs a step. The next five calls only count 1 to 5.
	 */
	final void onTick() {
		this.tickLimit += 1;
		if (this.tickLimit >= 6) {
			this.tickLimit = 0;
			// Stage 0 sends the game-list request, which moves it to 1; nothing is sent from here
			// while it is 1, and stage 2 runs the update and channel requests.
			if (this.updateStage == 0) {
				requestGameList();
			} else if (this.updateStage == 2) {
				// updateState 0 sends the update query and moves to 1. The all-games fetch needs
				// state 2, no games request sent yet, and a server date newer than the stored one.
				if (this.updateState == 0) {
					requestUpdateConfig();
				} else {
					if (this.gamesLoaded == 0 && this.updateState == 2 && isUpdateDue()) {
						requestAllGames();
					}
				}
				// configLoaded goes to 1 inside requestChannelConfig, so the channel config is
				// requested only once.
				if (this.configLoaded == 0) {
					requestChannelConfig();
				}
			}
		}
	}

	int gamesLoaded = 0;

	int configLoaded = 0;

	private int tickLimit = 6;

	/**
	 * Example: a server date of 1500 against a stored 1000 gives 500, so an update is due. Equal
	 * values give false. With nothing stored (0), any positive server date counts as due.
	 */
	private boolean isUpdateDue() {
		long deltaFromLastPULL = (this.lastUpdateTime - getGamesV2Time(this));
		boolean shouldUpdate = false;
		if(deltaFromLastPULL > 0){
			shouldUpdate = true;
		}
		return shouldUpdate;
	}

	int updateState = 0;

	Handler tickHandler = new RefreshHandler(this);

	long lastUpdateTime = 0;
	
	/**
	 * A GET with no body; the listeners receive this service. Setting updateState to 1 right after
	 * queuing stops onTick from sending it again while the reply is pending.
	 */
	private void requestUpdateConfig() {
		String url = ApiUrls.newUpdateUrl();

		final JSONObject body = null;

		UpdateSuccessListener listener = new UpdateSuccessListener(this);

		UpdateErrorListener errorListener = new UpdateErrorListener(this);

		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, body,
				listener, errorListener);

		getRequestQueue().add(request);

		this.updateState = 1;
	}

	/**
	 * The query is a JSON object with an empty devstr, URL-encoded and appended to the base URL:
	 * {"devstr":""} becomes %7B%22devstr%22%3A%22%22%7D. If the put fails, the method returns
	 * before queuing and gamesLoaded stays 0.
	 */
	private void requestAllGames() {
		JSONObject params = new JSONObject();
		try {
			params.put("devstr", "");
		}
		catch (JSONException e) {
			Log.e("AppInterface.getAllGames", e.toString());
			return;
		}
		String body = params.toString();
		String targetUrl = ApiUrls.allGamesUrl() + URLEncoder.encode(body);

		final JSONObject payload = null;

		AllGamesSuccessListener listener = new AllGamesSuccessListener(this);

		AllGamesErrorListener errorListener = new AllGamesErrorListener(this);

		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, targetUrl, payload,
				listener, errorListener);
		getRequestQueue().add(request);

		// gamesLoaded 1 blocks repeats from onTick; resetSettings sets it back to 0 so another
		// fetch can happen.
		this.gamesLoaded = 1;
	}

	/**
	 * Same pattern as requestAllGames: {"channel":2} is URL-encoded onto the config URL.
	 * configLoaded is set only after the request is queued.
	 */
	private void requestChannelConfig() {
		JSONObject params = new JSONObject();
		try {
			params.put("channel", 2);
		}
		catch (JSONException e) {
			Log.e("AppInterface.getMultipleConfig", e.toString());
			return;
		}
		String body = params.toString();
		String targetUrl = ApiUrls.multipleConfigUrl() + URLEncoder.encode(body);

		final JSONObject payload = null;

		ChannelSuccessListener listener = new ChannelSuccessListener(this);

		ChannelErrorListener errorListener = new ChannelErrorListener(this);

		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, targetUrl, payload,
				listener, errorListener);
		getRequestQueue().add(request);

		this.configLoaded = 1;
	}

	/**
	 * Counterpart of startShortcutHelper, which builds a new helper only while this field is null.
	 */
	public void stopShortcutHelper() {
		if (this.shortcutHelper != null) {
			this.shortcutHelper.destroy();
			this.shortcutHelper = null;
		}
	}

	/**
	 * Creates the overlay once; later calls do nothing while it exists.
	 */
	public void startCursorOverlay() {
		if (this.cursorOverlay == null) {
			this.cursorOverlay = new KeyIndicatorM3(this);
			this.cursorOverlay.createView();
		}
	}

	/**
	 * Creates the overlay if it is missing, otherwise asks the existing one to show itself.
	 */
	public void refreshCursorOverlay() {
		if (this.cursorOverlay == null) {
			startCursorOverlay();
		} else {
			this.cursorOverlay.showIfReady();
		}
	}

	public void pauseCursorOverlay() {
		if (this.cursorOverlay != null) {
			this.cursorOverlay.attach(true);
		}
	}

	public void showCursorOverlay() {
		if (this.cursorOverlay != null) {
			this.cursorOverlay.resume();
		}
	}

	public void hideCursorOverlay() {
		if (this.cursorOverlay != null) {
			this.cursorOverlay.hideRoot();
		}
	}

	/**
	 * On x9Connected devices the window is kept and only hidden, matching initModeByModel's
	 * create-once setup; elsewhere it is destroyed and the field cleared.
	 */
	public void toggleCursorOverlay() {
		if (DeviceState.x9Connected) {
			hideCursorOverlay();
		} else {
			if (this.cursorOverlay != null) {
				this.cursorOverlay.destroy();
				this.cursorOverlay = null;
			}
		}
	}

	public void destroyCursorOverlay() {
		if (this.cursorOverlay != null) {
			this.cursorOverlay.destroy();
			this.cursorOverlay = null;
		}
	}

	/**
	 * Returns true in portrait or when no check is needed. In landscape it returns false when the
	 * rotation disagrees with DeviceState.driverOrientation, after sending the expected
	 * orientation to keyMapping's handler. Example: ROTATION_270 with driverOrientation 0 sends 1
	 * and returns false; ROTATION_90 with driverOrientation 0 returns true.
	 */
	public boolean isOrientationAllowed() {
		boolean allowed = true;
		if (this.needsOrientationCheck) {
			Configuration config = getResources().getConfiguration();
			if (config.orientation != Configuration.ORIENTATION_LANDSCAPE) {
				allowed = true;
			} else {
				WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				int rotation = display.getRotation();
				if (((rotation == Surface.ROTATION_180) || (rotation == Surface.ROTATION_270))
						&& (DeviceState.driverOrientation != 1)) {

					if (instance != null && instance.keyMapping != null) {
						instance.keyMapping.mReportOrientationHandler.sendEmptyMessage(1);
					}
					allowed = false;
				} else if (((rotation == Surface.ROTATION_0) || (rotation == Surface.ROTATION_90))
						&& (DeviceState.driverOrientation != 0)) {

					if (instance != null && instance.keyMapping != null) {
						instance.keyMapping.mReportOrientationHandler.sendEmptyMessage(0);
					}
					allowed = false;
				}
			}
		}
		return allowed;
	}

	/**
	 * On API 17 and later the real size includes system bars, with a fallback to the metrics
	 * values if getRealSize is missing. The swap makes width the longer side, so values are
	 * landscape whatever the current rotation. Example: 1920x1080 at 480 dpi gives scaleY
	 * 1920/1280 = 1.5 and alphaScale 1.5*160/480 = 0.5.
	 */
	public void initDisplayMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Point size = new Point();
			try {
				wm.getDefaultDisplay().getRealSize(size);
				DeviceState.screenWidth = size.x;
				DeviceState.screenHeight = size.y;
			} catch (NoSuchMethodError e) {
				Log.i("error", "it can't work");
				DeviceState.screenWidth = metrics.widthPixels;
				DeviceState.screenHeight = metrics.heightPixels;
			}
		} else {
			DeviceState.screenWidth = metrics.widthPixels;
			DeviceState.screenHeight = metrics.heightPixels;
		}
		if (DeviceState.screenWidth < DeviceState.screenHeight) {
			int temp = DeviceState.screenWidth;
			DeviceState.screenWidth = DeviceState.screenHeight;
			DeviceState.screenHeight = temp;
		}
		DeviceState.screenDensity = metrics.densityDpi;
		DeviceState.scaleY = (DeviceState.screenWidth * 1.0f / 1280.0f);
		DeviceState.alphaScale = (DeviceState.scaleY * 160.0f / DeviceState.screenDensity);
	}

	public void initInputStateManager() {
		this.inputStateManager = new RemoteSensorListener(getApplicationContext());
	}

	/**
	 * Passes the current foreground package and its display name; NEW_TASK is needed because this
	 * starts from a Service.
	 */
	public void launchGameSkill() {
		Intent intent = new Intent(this, ActivityGameSkill.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("pkg", foregroundPackage);
		String appName = ServiceFlags.getAppName(this, foregroundPackage);
		intent.putExtra("name", appName);
		startActivity(intent);
	}

	/**
	 * A full-screen LinearLayout, disabled and invisible at first, carrying the generic-motion and
	 * touch listeners. It is added as a system-level overlay window anchored at the top-left.
	 */
	public void initOverlayView() {
		overlayView = new LinearLayout(this);

		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);

		overlayView.setLayoutParams(layoutParams);
		overlayView.setEnabled(false);
		overlayView.setVisibility(View.INVISIBLE);

		overlayView.setOnGenericMotionListener(new GenericMotionListener(this));

		overlayView.setOnTouchListener(new TouchListener(this));

		WindowManager wm = (WindowManager) getSystemService("window");

		WindowManager.LayoutParams overlayParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, 8650792,
				PixelFormat.TRANSLUCENT);
		overlayParams.format = PixelFormat.TRANSPARENT;
		overlayParams.gravity = Gravity.LEFT | Gravity.TOP;
		wm.addView(overlayView, overlayParams);
	}

	/**
	 * Must be paired with unregisterEventReceiver, which stopAllServices calls.
	 */
	public void registerEventReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("tormeren_floating_service_event");
		registerReceiver(eventReceiver, filter);
	}

	public LinearLayout overlayView;

	/**
	 * Picks the runnable to cancel from whether gameController exists: startRunnable when it is
	 * null, checkRunnable otherwise.
	 */
	public void cancelPendingChecks() {
		if (gameController == null) {
			delayHandler.removeCallbacks(startRunnable);
		} else {
			delayHandler.removeCallbacks(checkRunnable);
		}
	}

	/**
	 * Turns mapping off before bringing the start activity forward.
	 */
	public void disableKeyMapping() {
		if (keyMapping != null) {
			keyMapping.DisableConfiguration();
		}
		launchStartActivity();
	}

	public void stopAllServices() {
		stopAllHelpers();
		unregisterEventReceiver();
	}

	/**
	 * Order: leave the foreground, re-enable motion, kill the key mapping, tear down the helpers
	 * and receiver, stopSelf, wait 500 ms, then kill this process. Nothing after a call to this
	 * method runs.
	 */
	public void exitService() {

		Log.e("novapad_service", "exit");
		stopForeground(true);

		DeviceState.motionEnabled = true;
		if (keyMapping != null) {
			keyMapping.killKeyMapping();
		}

		stopAllServices();

		stopSelf();

		try {
			Thread.sleep(500);
		}
		catch (InterruptedException e) {
			Log.e("exit", e.toString());
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Creates and shows the toast only once; pauseToast hides it, and stopToast removes it and
	 * clears the field.
	 */
	public void startToast() {
		if (this.toast == null) {
			this.toast = new FloatingToast(this, this.toastHandler);
			this.toast.show();
		}
	}

	public void pauseToast() {
		if (this.toast != null) {
			this.toast.hideView();
		}
	}

	public void stopToast() {
		if (this.toast != null) {
			this.toast.removeView();
			this.toast = null;
		}
	}

	/**
	 * Each call starts a new thread; initServices calls it once.
	 */
	public void startBackgroundThread() {
		BackgroundThread thread = new BackgroundThread(this);
		thread.start();
	}

	public void startInputHelper() {
		if (this.gameController == null) {
			this.gameController = new FloatingController(this, this.loadHandler);
			this.gameController.start();
		}
	}

	public void pauseInputHelper() {
		if (this.gameController != null) {
			this.gameController.pause();
		}
	}

	/**
	 * On x9Connected devices the controller is paused and kept; elsewhere it is destroyed and
	 * cleared.
	 */
	public void stopInputHelper() {
		if (DeviceState.x9Connected) {
			pauseInputHelper();
		} else {
			if (this.gameController != null) {
				this.gameController.destroy();
				this.gameController = null;
			}
		}
	}

	public void destroyInputHelper() {
		if (this.gameController != null) {
			this.gameController.destroy();
			this.gameController = null;
		}
	}

	/**
	 * Acts only when a controller exists. It pauses it (x9Connected) or destroys it, then shows
	 * the shortcut helper and cursor overlay, creating either one if missing.
	 */
	public void refreshInputHelper() {
		if (DeviceState.x9Connected) {
			if (this.gameController != null) {
				this.gameController.pause();

				showShortcutHelper();
				refreshCursorOverlay();
			}
		}
		else {
			if (this.gameController != null) {
				this.gameController.destroy();
				this.gameController = null;

				showShortcutHelper();
				refreshCursorOverlay();
			}
		}
	}

	public void startLogThread() {
		LogThread thread = new LogThread(this);
		thread.start();
	}

	public int updateStage = 0;

	public boolean firstRun = true;

	public Handler refreshHandler = new Handler();

	/**
	 * Sets x9Connected from the device model. On that model every helper is created and
	 * immediately hidden, and the stop and toggle variants then only hide them instead of
	 * destroying them.
	 */
	public void initModeByModel() {
		// On a Mi Box the helper windows are created once and only hidden afterwards
		if (Build.MODEL.contains("MiBOX3")) {
			DeviceState.x9Connected = true;
		} else {
			DeviceState.x9Connected = false;
		}
		if (DeviceState.x9Connected) {
			startFloatingIcon();
			pauseFloatingIcon();

			startTouchController();
			stopBackgroundTouch();

			startShortcutHelper();
			hideShortcutHelper();

			startCursorOverlay();
			hideCursorOverlay();

			startToast();
			pauseToast();

			startInputHelper();
			pauseInputHelper();
		}
	}

	/**
	 * Destroys every helper regardless of x9Connected, unlike the stop and hide variants.
	 */
	public void stopAllHelpers() {
		stopFloatingIconNow();
		destroyBackgroundTouch();
		stopShortcutHelper();
		destroyCursorOverlay();
		stopToast();
		destroyInputHelper();
	}

	/**
	 * Creates the icon and adds it to the window only while the field is null.
	 */
	public void startFloatingIcon() {
		if (this.floatingIcon == null) {
			this.floatingIcon = new FloatingIcon(this);
			this.floatingIcon.addToWindow();
		}
	}

	public void showFloatingIcon() {
		if (this.floatingIcon == null) {
			startFloatingIcon();
		}
		else {
			this.floatingIcon.showIcon();
		}
	}

	public void pauseFloatingIcon() {
		if (this.floatingIcon != null) {
			this.floatingIcon.hideIcon();
		}
	}

	/**
	 * Hides the icon on x9Connected devices; elsewhere destroys it and clears the field.
	 */
	public void stopFloatingIcon() {
		if (DeviceState.x9Connected) {
			pauseFloatingIcon();
		}
		else {
			if (this.floatingIcon != null) {
				this.floatingIcon.destroy();
				this.floatingIcon = null;
			}
		}
	}

	public void stopFloatingIconNow() {
		if (this.floatingIcon != null) {
			this.floatingIcon.destroy();
			this.floatingIcon = null;
		}
	}

	/**
	 * Built with the application context and touchHandler, then hidden right away.
	 * startBackgroundTouch relies on the field being non-null after this returns.
	 */
	public void startTouchController() {
		if (this.touchController == null) {
			this.touchController = new FloatingHelpView(getApplicationContext());
			this.touchController.create(this.touchHandler);
			this.touchController.hideRoot();
		}
	}

	public void startShortcutHelper() {
		if (this.shortcutHelper == null) {
			this.shortcutHelper = new KeyIndicatorX9(this);
			this.shortcutHelper.createView();
		}
	}

	public void showShortcutHelper() {
		if (this.shortcutHelper == null) {
			startShortcutHelper();
		}
		else {
			this.shortcutHelper.showIfReady();
		}
	}
	
	public void showShortcutHelperPanel() {
		if (this.shortcutHelper != null) {
			this.shortcutHelper.attach(true);
		}
	}

	public void pauseShortcutHelper() {
		if (this.shortcutHelper != null) {
			this.shortcutHelper.suspend();
		}
	}

	public void hideShortcutHelper() {
		if (this.shortcutHelper != null) {
			this.shortcutHelper.hideRoot();
		}
	}

	/**
	 * Hides on x9Connected devices and destroys elsewhere, the same rule as the other toggle and
	 * stop variants.
	 */
	public void toggleShortcutHelper() {
		if (DeviceState.x9Connected) {
			hideShortcutHelper();
		}
		else {
			if (this.shortcutHelper != null) {
				this.shortcutHelper.destroy();
				this.shortcutHelper = null;
			}
		}
	}

	/**
	 * Sends the hall report with the orientation flag true for x9Type 0 and ts true for x9Type 1,
	 * records the top package, then reports with label "STA". It needs requestQueue set, so
	 * onCreate calls it last.
	 */
	public void refreshForeground() {
		boolean orientation = false;
		boolean ts = false;
		if (ControllerState.x9Attached) {
			if (ControllerState.x9Type == 0) {
				orientation = true;
			}
			else if (ControllerState.x9Type == 1) {
				ts = true;
			}
		}
		DeviceInfo.reportGameHall(requestQueue, true, DeviceState.x9Mode,
				orientation, ControllerState.m3Attached, ControllerState.gamepadAttached, ts, this,
				true);

		this.foregroundPackage = DeviceState.getTopPackageName(this);

		reportStatus(false, this.foregroundPackage, EVENT_STATE);
	}

	/**
	 * The title text depends only on whether deviceType is positive. The PendingIntent opens
	 * ActivityStart as the launcher entry. The notification id is the current time cast to int.
	 */
	public void showNotification(int deviceType) {
		String title;
		if (deviceType > 0) {
			title = String.format("Novapad\u6309\u952e\u6620\u5c04\u670d\u52a1\uff1a%s",
					"\u3010\u624b\u67c4\u5df2\u8fde\u63a5\u3011");
		}
		else {
			title = String.format("Novapad\u6309\u952e\u6620\u5c04\u670d\u52a1\uff1a%s",
					"\u3010\u624b\u67c4\u672a\u8fde\u63a5\u3011");
		}
		Intent intent = null;
		PendingIntent pendingIntent = null;
		String packageName = getPackageName();
		intent = new Intent(Intent.ACTION_MAIN);
		ComponentName comp = new ComponentName(packageName, "com.game.motionelf.activity.ActivityStart");
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(comp);
		pendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification(R.drawable.notification_icon,
				title, System.currentTimeMillis());
		notification.setLatestEventInfo(this,
				"Novapad\u6e38\u620f\u5385", title,
				pendingIntent);
		startForeground((int) System.currentTimeMillis(), notification);
	}

	/**
	 * Makes sure a controller exists, then loads. handleMessage uses type 2 with a null file (case
	 * 200) and type 0 with a File (case 300).
	 */
	public void loadFile(int type, File configFile) {
		if (this.gameController == null) {
			this.gameController = new FloatingController(this, this.loadHandler);
			this.gameController.start();
		}
		this.gameController.loadFile(type, configFile);
	}

	/**
	 * Dispatches on message codes, and unknown codes are ignored. Case 6 either toggles help at
	 * once or schedules startRunnable or checkRunnable 3000 ms later, depending on x9Connected and
	 * the controller's state.
	 */
	public void handleMessage(int msg, Object obj) {
		switch (msg) {
		case 4:
			// Only in mode one, and only while help is both showing and active, does this hide it
			// and disable mapping.
			if (DeviceState.isModeOne() && touchController != null
					&& touchController.helpShowing && touchController.active) {

				touchController.hide();

				disableKeyMapping();
			}
			break;
		case 6:
			if (shouldShowOverlay()) {
				if (!DeviceState.x9Connected) {
					if (touchController != null) {
						touchController.toggleHelp();
					} else if (this.gameController != null) {
						this.delayHandler.postDelayed(checkRunnable, 3000);
					} else {
						this.delayHandler.postDelayed(startRunnable, 3000);
					}
				} else {
					if (touchController != null
							&& this.gameController != null
							&& !this.gameController
									.isActive()) {
						touchController.toggleHelp();
					} else if (this.gameController != null
							&& this.gameController.isPaused()) {
						this.delayHandler.postDelayed(checkRunnable, 3000);
					} else if (this.gameController != null
							&& !this.gameController.isActive()) {
						this.delayHandler.postDelayed(startRunnable, 3000);
					}
				}
			}
			break;
		case 12:
			if (!ConfigFlags.isConnected) {
				if (this.needsOrientationCheck || ConfigFlags.flagOn) {
					this.rotationHandler.sendEmptyMessage(12);
				}
			}
			break;
		case 100:
			if (shouldShowOverlay()) {
				if (touchController != null) {
					touchController.toggleHelp();
				}
			}
			// The skill screen opens even when shouldShowOverlay is false.
			launchGameSkill();
			break;
		case 14:
			if (shortcutHelper != null) {
				shortcutHelper.toggle();
			}
			if (cursorOverlay != null) {
				cursorOverlay.toggle();
			}
			break;
		case 200:
			// Set before loading so the next foreground change with no config keeps this manually
			// loaded controller.
			skipNextCheck = true;

			loadFile(2, null);
			break;
		case 300:
			if (touchController != null) {
				touchController.toggleHelp();
			}
			if (!forceRemote) {
				if (obj != null) {
					if (obj instanceof File) {
						File config = (File) obj;
						// Loads the file as type 0 only when not forceRemote, obj is a File and
						// x9Attached; otherwise only the help toggle happens.
						if (ControllerState.x9Attached) {
							instance.loadFile(0, config);
							instance.hideShortcutHelper();
						}
					}
				}
			}
			break;
		case 400:
			showToast(getResources().getString(R.string.str_hint_thumbl));
			break;
		}
	}

	/**
	 * Ignores packages containing either listed service name. Picks a config by controller: x9
	 * with forceRemote copies the test mapping and counts it as loaded; x9 alone resolves a
	 * per-game config; m3 resolves a default config; with neither attached, the config is cleared.
	 * For m3, result stays null, so touchController is never given a file.
	 */
	public void onForegroundApp(int eventType, String topPkg) {
		if (!topPkg.contains("com.google.android.gms") && !topPkg.contains("com.xiaomi.gamecenter.sdk.service")) {
			ConfigFile result = null;
			boolean hasConfig;
			boolean skipHelp;
			if (ControllerState.x9Attached) {
				if (forceRemote) {
					result = new ConfigFile();
					result.file = ConfigUtils.copyTestKeymapping(this);
					hasConfig = inputStateManager.applyX9Config(result.file);
					result.loaded = true;
					skipHelp = result.loaded;
				} else {
					result = ConfigUtils.resolveGameConfig(topPkg, getApplicationContext());
					hasConfig = inputStateManager.applyX9Config(result.file);
					skipHelp = result.loaded;
				}
			} else if (ControllerState.m3Attached) {
				ConfigFile m3Result = ConfigUtils.resolveDefaultConfig(topPkg, getApplicationContext());
				hasConfig = inputStateManager.applyM3Config(m3Result.file);
				skipHelp = m3Result.loaded;
			} else {
				inputStateManager.clearConfig();
				skipHelp = false;
				hasConfig = false;
			}
			// The active controller hears about the package change before the overlays adjust.
			if (this.gameController != null && this.gameController.isActive()) {
				this.gameController.onPackageChanged(topPkg);
			}
			if (hasConfig) {
				showFloatingIcon();
				// A loaded config only creates the touch controller, hidden. Otherwise
				// pauseBackgroundTouch toggles help and restarts its countdown.
				if (skipHelp) {
					startTouchController();
				} else {
					pauseBackgroundTouch();
				}
				if (result != null && result.file != null && touchController != null) {
					touchController.setConfigFile(result.file);
				}
				if (ControllerState.x9Attached) {
					showShortcutHelper();
					showShortcutHelperPanel();
				} else {
					pauseShortcutHelper();
				}
				if (ControllerState.m3Attached) {
					refreshCursorOverlay();
					pauseCursorOverlay();
				} else {
					showCursorOverlay();
				}
				// orientationMode 0 or 2 turns the rotation check on and any other value turns it
				// off; for example 1 gives false and 2 gives true.
				if (ConfigFlags.orientationMode != 0 && ConfigFlags.orientationMode != 2) {
					needsOrientationCheck = false;
				} else {
					needsOrientationCheck = true;
				}
				hasActiveConfig = true;
				if (keyMapping != null) {
					keyMapping.EnableConfiguration();
					if (floatMenu != null) {
						if (ConfigFlags.orientationMode != 0 && ConfigFlags.orientationMode != 2) {
							pendingOrientation = false;
							orientationType = 3;
						} else {
							pendingOrientation = true;
							orientationType = 3;
						}
					}
				}
				stateHandler.sendEmptyMessage(0);
			} else {
				// a config file was just loaded by hand; keep the current state once
				if (skipNextCheck && this.gameController != null && this.gameController.isActive()) {
					skipNextCheck = false;
					return;
				}
				// With no config, each helper goes through its stop or hide variant, which hides
				// on x9Connected devices and destroys elsewhere.
				stopFloatingIcon();
				hideBackgroundTouch();
				stopInputHelper();
				pauseShortcutHelper();
				showCursorOverlay();
				hideShortcutHelper();
				hideCursorOverlay();
				forceRemote = false;
				refreshInputHelper();
				// hasActiveConfig makes clearConfig and DisableConfiguration run once per move
				// away from a configured app.
				if (hasActiveConfig) {
					inputStateManager.clearConfig();
					if (keyMapping != null) {
						keyMapping.DisableConfiguration();
					}
					hasActiveConfig = false;
				}
				if (floatMenu != null) {
					pendingOrientation = false;
					orientationType = 3;
				}
				needsOrientationCheck = false;
			}
			// A foreground event therefore reports "GAM" or "APP" depending on hasConfig. The
			// early return for skipNextCheck skips this report.
			reportStatus(hasConfig, topPkg, eventType);
		}
	}

	/**
	 * True only when err is 0 and action is "get_new_update". The date is stored only when
	 * positive: {"err":0,"action":"get_new_update","date":0} returns true but leaves
	 * lastUpdateTime as it was. A missing key throws JSONException, which is caught, giving false.
	 */
	public boolean parseUpdateResponse(JSONObject response) {
		boolean result = false;
		try {
			int err = response.getInt("err");
			if (err == 0) {
				String action = response.getString("action");
				if (action != null && action.equals("get_new_update")) {
					long lastupdate = response.getLong("date");
					if (lastupdate > 0)
						this.lastUpdateTime = lastupdate;
					result = true;
				}
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Same err and action test as parseUpdateResponse, but for any action name and with no fields
	 * stored.
	 */
	public boolean isActionMatch(JSONObject response, String action) {
		boolean result = false;
		try {
			int err = response.getInt("err");
			if (err == 0) {
				String tmp = response.getString("action");
				if (tmp != null && tmp.equals(action)) {
					result = true;
				}
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Volley sends a GET when the JSON body is null. updateStage 1 stops onTick from sending it
	 * again.
	 */
	public void requestGameList() {
		String gameListUrl = ApiUrls.gameListUrl();
		JsonObjectRequest packageRequest = new JsonObjectRequest(gameListUrl, null,
				new GameListSuccessListener(this), new GameListErrorListener(this));
		getRequestQueue().add(packageRequest);

		this.updateStage = 1;
	}

	/**
	 * Loads the game list only on the first call; every call posts a DelayedCheckRunnable 60
	 * seconds later on refreshHandler.
	 */
	public void scheduleStatsReport() {
		if (this.firstRun) {
			ConfigUtils.loadGameList(this);
			this.firstRun = false;
		}
		this.refreshHandler.postDelayed(new DelayedCheckRunnable(this), 60000);
	}

	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException, so this
	 * must follow registerEventReceiver. floatMenu is destroyed but its reference is kept.
	 */
	public void unregisterEventReceiver() {
		unregisterReceiver(this.eventReceiver);
		if (this.floatMenu != null) {
			this.floatMenu.destroy();
		}
	}

	public void stopFloatMenu() {
		if (this.floatMenu != null) {
			this.floatMenu.stop();
		}
	}

	/**
	 * Only code 1 is handled; it forwards 20 to rotationHandler while ConfigFlags.flagOn.
	 */
	public void handleSecondaryMessage(int msg, Object obj) {
		switch (msg) {
		case 1:
			if (ConfigFlags.flagOn) {
				this.rotationHandler.sendEmptyMessage(20);
			}
			break;
		}
	}

	public void setFloatVisible(boolean visible) {
		if (this.floatMenu != null) {
			this.floatMenu.setAutoConnect(visible);
		}
	}

	/**
	 * Defaults to 0 when no rotation type was saved.
	 */
	public void loadRotationType(Context context) {
		SharedPreferences setting = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_WORLD_READABLE);
		DeviceState.rotationType = setting.getInt("SF_ROTATION_TYPE", 0);
	}

	/**
	 * Saves the new type, then queues two switch messages for the test package around
	 * updateGrivity. Both are only queued here, and forceRemote ends this method as true.
	 */
	public void setRotationType(Context context, int state) {
		DeviceState.rotationType = state;
		SharedPreferences sharedPreferences = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("SF_ROTATION_TYPE", state);
		editor.commit();
		this.forceRemote = false;
		Message message1 = new Message();
		message1.what = 3;
		message1.obj = "com.test.keymapping";
		this.switchHandler.sendMessage(message1);
		if (this.keyMapping != null) {
			this.keyMapping.updateGrivity();
		}
		this.forceRemote = true;
		Message message2 = new Message();
		message2.what = 3;
		message2.obj = "com.test.keymapping";
		this.switchHandler.sendMessage(message2);
	}

	/**
	 * Hands the text to a main-looper handler, so this can be called from worker threads.
	 */
	public void sendBroadcastMessage(String msg) {
		Message message = new Message();
		message.obj = msg;
		this.broadcastHandler.sendMessage(message);
	}

	public void showToast(String msg) {
		Message message = new Message();
		message.obj = msg;
		this.messageHandler.sendMessage(message);
	}

	/**
	 * Creates and shows the toast on first use, then queues the text on it.
	 */
	public void enqueueToast(String text) {
		if (this.toast == null) {
			this.toast = new FloatingToast(this, this.toastHandler);
			this.toast.show();
		}
		this.toast.enqueue(text);
	}

	/**
	 * Window helper and display metrics come first, then reporting and config files, input state
	 * and key mapping, and the overlay, threads and receiver. The service connector is built only
	 * in mode one. The DriverClient is constructed but not stored here. floatMenu needs Bluetooth
	 * LE outside mode one. initModeByModel runs last because it builds the helper windows.
	 */
	public void initServices() {
		initWindow();
		initDisplayMetrics();
		updateOnlineConfig();
		ErrorReporter.getInstance().init(this);

		ServiceFlags.ensureConfigFile(this, "gpad", "gpad", ".cfg");
		ConfigUtils.initDirs(getApplicationContext());

		initInputStateManager();
		initKeyMapping();
		if (DeviceState.isModeOne()) {
			initServiceConnector();
		}
		initOverlayView();
		startBackgroundThread();
		registerEventReceiver();
		startLogThread();
		ConfigUtils.loadGameList(this);

		if (ServiceFlags.isDriverAvailable()) {
			new DriverClient(this);
		}
		if (hasBleFeature()) {
			if (!DeviceState.isModeOne()) {
				this.floatMenu = new BleControllerService(this);
			}
		}

		initModeByModel();
	}

	/**
	 * Recreates the config file and folders and sets gamesLoaded to 0, so a later due tick can
	 * fetch all games again.
	 */
	public void resetSettings() {
		ServiceFlags.ensureConfigFile(this, "gpad", "gpad", ".cfg");
		ConfigUtils.initDirs(getApplicationContext());
		this.gamesLoaded = 0;
		if (DeviceState.debug) {
			Log.i("MotionelfService: ", "resetSettings");
		}
	}

	/**
	 * Returning null means the service can only be started, never bound.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// On the listed model the service stops unless this app is in front; the return comes
		// before instance is set.
		if (Build.MODEL.contains("MiBOX3") && !DeviceState.getTopPackageName(this).equals(this.getPackageName())) {
			this.stopSelf();
			return;
		}

		showNotification(0);

		if (instance == null) {
			instance = this;
		}

		// The mode is read before deciding whether to start the server. The app-wide request queue
		// is preferred, with a private Volley queue only when no application instance exists.
		DeviceState.x9Mode = DeviceState.getPhoneDevMode(this);
		if (!DeviceState.isModeOne()) {
			ServerLauncher.startServer(this);
		}
		ApplicationApp app = ApplicationApp.getInstance();
		if (app != null) {
			this.requestQueue = app.getRequestQueue();
		}
		else {
			this.requestQueue = Volley.newRequestQueue(this);
		}

		// The device count is reset before broadcastAll and the service setup that follows.
		ControllerState.deviceCount = 0;

		DeviceState.broadcastAll();

		initServices();

		refreshForeground();
	}

	/**
	 * Only calls super; teardown happens through exitService and stopAllServices.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Creates the touch controller when needed, then toggles its help view.
	 */
	public void startBackgroundTouch() {
		if (this.touchController != null) {
			this.touchController.toggleHelp();
		}
		else {
			startTouchController();

			this.touchController.toggleHelp();
		}
	}

	/**
	 * Toggles help through startBackgroundTouch, then restarts the controller's countdown.
	 */
	public void pauseBackgroundTouch() {
		startBackgroundTouch();
		if (this.touchController != null) {
			this.touchController.resetCountdown();
		}
	}

	public void stopBackgroundTouch() {
		if (this.touchController != null) {
			this.touchController.hideRoot();
		}
	}

	/**
	 * Hides on x9Connected devices; elsewhere destroys the controller and clears the field.
	 */
	public void hideBackgroundTouch() {
		if (DeviceState.x9Connected) {
			stopBackgroundTouch();
		}
		else {
			if (this.touchController != null) {
				this.touchController.destroy();
				this.touchController = null;
			}
		}
	}

	/**
	 * Destroys regardless of x9Connected; used by stopAllHelpers.
	 */
	public void destroyBackgroundTouch() {
		if (this.touchController != null) {
			this.touchController.destroy();
			this.touchController = null;
		}
	}

}
