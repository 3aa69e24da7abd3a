/*
 * Runs a peripheral-management screen that shows driver, app, Bluetooth address and system version
 * details and routes button taps through one shared click listener to dialogs, web pages, login,
 * feedback and a Bluetooth scan screen. onCreate fixes the setup order: display metrics, views,
 * broadcast receiver, Bluetooth adapter, the "scan" launch extra, then the optional delayed
 * version check. Dialog outcomes come back through onActivityResult, keyed by request codes 1 to
 * 5. State shared with the helper tasks and handlers lives in public fields, such as the static
 * instance, the finishing flag and the Bluetooth flags. Input-device detection runs on a
 * background thread and reports to x9DetectHandler.
 */
package com.mobile.activity;

import android.app.ActionBar;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.motionelf.TormerenAppActivity;
import com.app.config.DriverState;
import com.velraria.support.ApiUrls;
import com.velraria.support.ViewTools;
import com.tormeren.app.uri.DeviceInfo;
import com.tormeren.common.DisplayUtil;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.tormeren.drivermanage.DriverUtils;
import com.tormeren.login.TormerenLogin;
import com.tormeren.login.util.LoginManager;
import com.tormeren.login.util.PasswordEncoder;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.activity.manager.ActivityScanBluetooth;
import com.game.motionelf.activity.manager.ActivityWebView;
import com.game.motionelf.data.AppState;
import com.game.motionelf.manager.AppManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

public class mobile_activity_driver extends FragmentActivity {
	
	private ActionBar actionBar;

	// <-------------信息显示---------------->
	TVTextView driverStateText;
	TVTextView driverVersionText;
	TVTextView hallVersionText;
	TVTextView macAddressText;
	TVTextView sysVersionText;
	
	// <-------------按钮点击---------------->
	TVButton feedbackButton = null;
	TVButton failWay1Button = null;
	TVButton failWay2Button = null;
	TVButton testKeymappingButton = null;
	TVButton scanX9Button = null;
	TVButton scanX9eButton = null;
	ImageView driverStateImage = null;
	ImageView handleStateImage = null;
	TVTextView okScanText =  null;
	TVTextView okLabelText = null;
	TVTextView okDevVersionText = null;
	
	// <-------------界面管理---------------->
	View driverStateLayout = null;
	View driverOkLayout = null;
	View driverFailLayout = null;
	View rootLayout = null;
	ProgressBar driverWaitProgress = null;
	
	View handleStateLayout = null;
	
	private TVTextView msgCountText = null;
	TVButton shortMsgButton = null;
	
	/**
	 * Set in onCreate before initBluetooth, which reads it to call getSystemService, so onCreate
	 * must keep that order.
	 */
	public static mobile_activity_driver instance = null;
	
	/**
	 * Gets message 0 after the info views are filled in initViews and again after
	 * activateAssistant resets DriverState.driver.
	 */
	public Handler uiHandler = new DriverStatusHandler(this);

	public View.OnClickListener clickListener = new DriverClickListener(this);
	
	/**
	 * Set by finish() and read by checkDriverVersion, so a check that fires after the screen
	 * closes opens no dialog.
	 */
	public boolean finishing = false;
	
	/**
	 * Nulled once unregistered, so null means it is already unregistered and must not be
	 * unregistered again.
	 */
	private BroadcastReceiver gamepadReceiver = new DriverBroadcastReceiver(this);

	public BluetoothAdapter bluetoothAdapter = null;
	
	/**
	 * Starts true and is cleared by initBluetooth when there is no BluetoothManager, no adapter,
	 * or an exception.
	 */
	public boolean bleSupported = true;
	
	/**
	 * Set when the system enable-Bluetooth request is launched; onResume clears it and resumes the
	 * scan only once.
	 */
	public boolean waitingBluetoothEnable = false;
	
	/**
	 * Receives exactly one message per checkInputDevices call: 1 when a matching input device is
	 * found, 0 otherwise.
	 */
	public Handler x9DetectHandler = new X9DetectHandler(this);
	
	/**
	 * Posts on a Handler bound to the calling thread's looper, and only when
	 * AppState.delayedCheckEnabled is set; the task runs 3000 ms later.
	 */
	private void scheduleDelayedCheck() {
		if (AppState.delayedCheckEnabled) {
			new Handler().postDelayed(new DriverVersionCheckTask(this), 3000);
		}
	}
	
	/**
	 * Opens the low-version dialog (type 1) only when the driver value is positive and below
	 * 0x6200, so 0x6100 shows it while 0x6200, 0 and negative values do not.
	 */
	final void checkDriverVersion() {
		if (!finishing) {
			if (DriverState.driver > 0 && DriverState.driver < 0x6200) {
				Intent intent = new Intent(this, mobile_activity_dialog.class);
				intent.putExtra("title", getResources().getString(R.string.phone_driver_version_low));
				intent.putExtra("cancel", getResources().getString(R.string.str_button_yes));
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * The "scan" extra must equal the exact string "true"; a missing extra gives null and nothing
	 * is scheduled.
	 */
	private void handleScanIntent() {
		String intentAction = getIntent().getStringExtra("scan");
		if (intentAction != null && intentAction.equals("true")) {
			new Handler().postDelayed(new DriverAutoCheckTask(this), 1000);
		}
	}
	
	/**
	 * DisplayUtil is initialised with the real screen metrics before initViews builds any views.
	 */
	private void initDisplayMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		DisplayUtil.init(dm);
	}
	
	private void initActionBar() {
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true); 
		actionBar.setTitle( "外设管理");
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.phone_color_actionbar));
	}
	
	private void setupUnused() {
	}
	
	/**
	 * Registered once in onCreate; unregisterGamepadReceiver undoes it.
	 */
	private void registerGamepadReceiver() {
		registerReceiver(gamepadReceiver, new IntentFilter("tormeren_gamepad_service_event"));
	}
	
	/**
	 * Sent just before the scan screen opens, so the broadcast receivers learn about the scan
	 * first.
	 */
	public void sendBleScanEvent() {
		Intent broadcastIntent = new Intent("tormeren_floating_service_event");
		broadcastIntent.putExtra("action", "ble_scan_event");
		sendBroadcast(broadcastIntent);
	}
	
	/**
	 * Uses request code 3; a result of 1 opens the system Bluetooth settings in onActivityResult.
	 */
	public void showBleConnectError() {
		Intent intent = new Intent(this, mobile_activity_dialog.class);
		intent.putExtra("title", getResources().getString(R.string.str_ble_connect_err));
		intent.putExtra("confirm", getResources().getString(R.string.str_button_manually));
		intent.putExtra("cancel", getResources().getString(R.string.str_button_no));
		startActivityForResult(intent, 3);
	}
	
	public void showBleNotConnected() {
		Intent intent = new Intent(this, mobile_activity_dialog.class);
		intent.putExtra("title", getResources().getString(R.string.str_ble_not_connect));
		intent.putExtra("cancel", getResources().getString(R.string.str_button_yes));
		startActivity(intent);
	}

	/**
	 * The only dialog here that passes the "check" extra.
	 */
	public void showX9NotDetected() {
		Intent intent = new Intent(this, mobile_activity_dialog.class);
		intent.putExtra("title", getResources().getString(R.string.phone_x9_no_detect));
		intent.putExtra("cancel", getResources().getString(R.string.str_button_yes));
		intent.putExtra("check", true);
		startActivity(intent);
	}
	
	public void showX9Detected() {
		Intent intent = new Intent(this, mobile_activity_dialog.class);
		intent.putExtra("title", getResources().getString(R.string.phone_x9_detect));
		intent.putExtra("cancel", getResources().getString(R.string.str_button_yes));
		startActivity(intent);
	}
	
	/**
	 * Moves checkInputDevices off the calling thread, because it starts a process and blocks while
	 * reading its output.
	 */
	public void startInputDeviceCheck() {
		new Thread(new InputDeviceCheckTask(this)).start();
	}
	
	/**
	 * Reads the kernel input-device list line by line and matches, case-insensitively, a line that
	 * contains "name" and one of two device-name substrings. The first match kills the process,
	 * sends 1 and returns, so 0 is never sent as well. No match, or an exception from exec or
	 * reading, falls through and sends 0.
	 */
	public void checkInputDevices() {
		String s = "";
	    try {
	        Process process = Runtime.getRuntime().exec("cat /proc/bus/input/devices");
	        InputStream inputStream = process.getInputStream();
	        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
	        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
	        while (((s = bufferedReader.readLine()) != null)) {
	            if (s.toLowerCase().contains("name") && (s.toLowerCase().contains("tormeren motionelf") || s.toLowerCase().contains("feizhi motionelf")))
	            {
	            	process.destroy();
	            	x9DetectHandler.sendEmptyMessage(1);
	            	return;
	            }
	        }
	        process.destroy();
	    } catch (Exception e) {
	        e.printStackTrace();
	    } 
	    // Reached after the loop ends without a match or after an exception.
	    x9DetectHandler.sendEmptyMessage(0);
	}

	public void initViews() {
		// The layout must be set before any findViewById call below, or every lookup returns null.
		setContentView(R.layout.mobile_layout_activity_driver);
		rootLayout = findViewById(R.id.layout_root);
		initActionBar();
		setupUnused();
		driverOkLayout = findViewById(R.id.layout_driver_ok);
		driverFailLayout = findViewById(R.id.layout_driver_fail);
		driverStateLayout = findViewById(R.id.layout_driver_state);
		handleStateLayout = findViewById(R.id.layout_handle_state);
		handleStateImage = (ImageView)findViewById(R.id.iv_handle_state);
		driverStateImage = (ImageView) findViewById(R.id.image_drvier_state);
		driverWaitProgress = (ProgressBar) findViewById(R.id.pb_driver_wait);
		
		driverStateText = (TVTextView) findViewById(R.id.tv_driver_state);
		driverVersionText = (TVTextView) findViewById(R.id.tv_driver_version);
		hallVersionText = (TVTextView) findViewById(R.id.tv_hall_version);
		macAddressText= (TVTextView) findViewById(R.id.tv_mac_address);
		sysVersionText = (TVTextView) findViewById(R.id.tv_sys_version);
		okLabelText = (TVTextView) findViewById(R.id.txt_ok_lable);
		okScanText = (TVTextView) findViewById(R.id.txt_ok_scan);
		okDevVersionText = (TVTextView) findViewById(R.id.txt_ok_devversion);
		
		feedbackButton = (TVButton) findViewById(R.id.btn_key_feedback);
		failWay1Button = (TVButton) findViewById(R.id.btn_fail_way1);
		failWay2Button = (TVButton) findViewById(R.id.btn_fail_way2);
		scanX9Button = (TVButton) findViewById(R.id.btn_scan_x9);
		scanX9eButton = (TVButton) findViewById(R.id.btn_scan_x9e);
		testKeymappingButton = (TVButton) findViewById(R.id.btn_test_keymapping);
		shortMsgButton = (TVButton) findViewById(R.id.btn_short_msg);
		msgCountText = (TVTextView) findViewById(R.id.tv_msg_count);
		
		feedbackButton.setOnClickListener(clickListener);
		failWay1Button.setOnClickListener(clickListener);
		failWay2Button.setOnClickListener(clickListener);
		scanX9Button.setOnClickListener(clickListener);
		scanX9eButton.setOnClickListener(clickListener);
		testKeymappingButton.setOnClickListener(clickListener);
		handleStateLayout.setOnClickListener(clickListener);
		driverStateImage.setOnClickListener(clickListener);
		shortMsgButton.setOnClickListener(clickListener);

		hallVersionText.setText("V" + DriverUtils.getAppVersion(this));
		// A null, empty or all-zero Bluetooth address counts as unusable, and the address from
		// DriverUtils.getMacAddress is shown in its place.
		String bluetoothAdd = DeviceInfo.getBluetoothAddress(this);
		if (bluetoothAdd == null || bluetoothAdd.equals("") || bluetoothAdd.equals("00:00:00:00:00:00")) {
			bluetoothAdd = DriverUtils.getMacAddress(this);
			macAddressText.setText(bluetoothAdd);
		} else {
			macAddressText.setText(bluetoothAdd);
		}
		sysVersionText.setText("Android " + DriverUtils.getAndroidVersion());
		// Sent only after the version and address texts are set.
		uiHandler.sendEmptyMessage(0);
		
		ViewTools.applyStyle(hallVersionText);

		// Runs last because it needs shortMsgButton and msgCountText, which are found above.
		refreshLoginState();
	}

	/**
	 * Finishes the scan screen if it is open, then runs BleResultTask with the given action on
	 * uiHandler after 500 ms.
	 */
	public void closeScanThenRun(int action) {
		closeScanActivity();
		uiHandler.postDelayed(new BleResultTask(this, action), 500);
	}

	/**
	 * 刷新登陆状态
	 */
	public void refreshLoginState() {
		if (LoginManager.getInstance().isLoggedIn()) {
			shortMsgButton.setVisibility(View.VISIBLE);
			if (AppState.newMsgCount > 0) {
				msgCountText.setVisibility(View.VISIBLE);
				msgCountText.setText(String.valueOf(AppState.newMsgCount));
			} else {
				msgCountText.setVisibility(View.GONE);
			}
		} else {
			shortMsgButton.setVisibility(View.GONE);
			msgCountText.setVisibility(View.GONE);
		}
	}

	/**
	 * 发送uid广播
	 */
	public void sendUidBroadcast() {
		// Carries action "uid" and the current LoginManager uid as "extra".
		Intent broadcastIntent = new Intent("tormeren_floating_service_event");
		broadcastIntent.putExtra("action", "uid");
		broadcastIntent.putExtra("extra", LoginManager.getInstance().getUid());
		sendBroadcast(broadcastIntent);
	}

	public void openForum() {
		// 发送uid广播
		sendUidBroadcast();
		// 关闭消息提醒
		AppState.newMsgCount = 0;
		// Builds an auto-login address whose target page is URL-encoded, with the username
		// URL-encoded and the password passed through PasswordEncoder. Resetting newMsgCount above
		// means the next refreshLoginState hides the badge.
		StringBuffer sb = new StringBuffer().append("http://" + ApiUrls.host + "/auto_login.php?url=")
				.append(URLEncoder.encode("http://" + ApiUrls.host + "/home.php?mod=space&do=pm&mobile=2")).append("&")
				.append("username=").append(URLEncoder.encode(LoginManager.getInstance().getUserName())).append("&")
				.append("password=").append(PasswordEncoder.encode(LoginManager.getInstance().getPassword()));
		Intent intent = new Intent(this, ActivityWebView.class);
    	intent.putExtra("path", sb.toString());
    	startActivity(intent);
	}
	
	public void openHelpPage() {
    	Intent intent = new Intent(this, ActivityWebView.class);
    	intent.putExtra("path", "http://dwz.cn/vendor");
    	startActivity(intent);
    	// The help state is set to 1 after the web page is launched.
    	AppManager.getInstance().setHelpState(1);
	}

	public void openHelpX9() {
		Intent intent = new Intent(this, mobile_activity_help_x9.class);
		startActivity(intent);
	}
	
	@Override
	public void finish() {
		super.finish();
		// Also called from onDestroy; the null guard in unregisterGamepadReceiver stops a second
		// unregister, which would throw IllegalArgumentException.
		unregisterGamepadReceiver();
		finishing = true;
	}

	public void openKeymapping() {
		Intent intent = new Intent(this, mobile_activity_keymapping.class);
		startActivity(intent);
	}
	
	public void activateAssistant() {
		// Resetting to 0 keeps checkDriverVersion silent, since it skips 0, and lets
		// enableBluetoothOrScan pass its negative-value check.
		DriverState.driver = 0; // clear state
		uiHandler.sendEmptyMessage(0);
		Intent fdIntent = new Intent(this, TormerenAppActivity.class);
		Bundle bundle = new Bundle();
		// The flag is passed as the string "true" in a Bundle, not as a boolean.
		bundle.putString("activeEngine", "true");
		fdIntent.putExtras(bundle);
		startActivity(fdIntent);
		Toast.makeText(this, "开始激活助手", Toast.LENGTH_LONG).show();
	}
	
	
	/**
	 * Opens the scan screen and starts the background input-device check together; neither waits
	 * for the other.
	 */
	public void startScan() {
		openBluetoothScan();
		startInputDeviceCheck();
	}
	
	public void onBluetoothCheck() {
		checkBluetoothVersion();
	}
	
	public void openVideoTwo() {
		Intent intent = new Intent(this, ActivityWebView.class);
    	intent.putExtra("path", "http://www.vendor.example/video/tz/a.php?id=2");
    	startActivity(intent);
	}
	
	public void openVideoOne() {
		Intent intent = new Intent(this, ActivityWebView.class);
    	intent.putExtra("path", "http://www.vendor.example/video/tz/a.php?id=1");
    	startActivity(intent);
	}
	
	public void openLogin() {
		Intent intent = new Intent(this, TormerenLogin.class);
		// Request code 1: a result of 0 goes straight to feedback.
		startActivityForResult(intent, 1);
	}
	
	public void openFeedback() {
		Intent intent = new Intent(this, mobile_activity_feedback.class);
		startActivity(intent);
	}
	
	public void openFeedbackOrLogin() {
		if (LoginManager.getInstance().isLoggedIn()) {
			openFeedback();
		} else {
			Intent intent = new Intent(this, mobile_activity_dialog.class);
			intent.putExtra("title", getResources().getString(R.string.user_login_hint));
			intent.putExtra("confirm", getResources().getString(R.string.user_login_login));
			intent.putExtra("cancel", getResources().getString(R.string.user_login_unknown));
			// Request code 2: a result of 1 opens login, 2 opens feedback, and anything else does
			// nothing.
			startActivityForResult(intent, 2);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored for every request code, and code 5 from
		// showBleNotSupported has no branch.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// Defaults to 1 when the extra is missing, which does not count as a successful
				// login.
				int loginResult = data.getIntExtra("result", 1);
				if (loginResult == 0) {
					openFeedback();
				}
				return;
			}
			if (requestCode == 2) {
				// Defaults to 1 when the extra is missing, so a result without the extra opens
				// login.
				int loginResult = data.getIntExtra("result", 1);
				if (loginResult == 1) {
					openLogin();
				}
				if (loginResult == 2) {
					openFeedback();
				}
				return;
			}
			if (requestCode == 3) {
				// Only 1 acts here; 0, 2 and a missing extra all just return.
				int loginResult = data.getIntExtra("result", 0);
				if (loginResult == 0) {
					return;
				} else if (loginResult == 1) {
					startActivity(new Intent( "android.settings.BLUETOOTH_SETTINGS"));
				} else if (loginResult == 2) {
					return;
				}
				return;
			}
			if (requestCode == 4) {
				int loginResult = data.getIntExtra("result", 0);
				if (loginResult == 0) {
					return;
				} else if (loginResult == 1) {
					// Result 1 from the not-stable dialog continues the normal enable-or-scan
					// path.
					enableBluetoothOrScan();
				} else if (loginResult == 2) {
					return;
				}
				return;
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back closes the screen through the same finish() path, so the receiver is unregistered
		// and finishing is set.
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first because initBluetooth reads instance; metrics come before views, and the
		// receiver is registered before the delayed tasks can run.
		instance = this;
		initDisplayMetrics();
		initViews();
		registerGamepadReceiver();
		initBluetooth();
		handleScanIntent();
		scheduleDelayedCheck();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.main_activity_mobile, menu);
		return true;
	}
	
	public void onHelp(MenuItem item) {
		openHelpPage();
	}

	public void onKeyDetect(MenuItem item) {
		Intent intent = new Intent(this, mobile_activity_key_detect.class);
		startActivity(intent);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 int id = item.getItemId();  
         if(id == android.R.id.home)  
         {  
             // After finishing, the item is still passed to super.
             finish();  
         }  
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// This screen is closed when ActivityMotionelf has no live instance.
		if (ActivityMotionelf.getInstance() == null) {
			finish();
		} else {
			if (waitingBluetoothEnable) {
				// Cleared before resuming, so returning again later does not start a second scan.
				waitingBluetoothEnable = false;
				resumeBluetoothScan();
			}
			// Refreshed on each resume because login may have changed in another screen.
			refreshLoginState();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterGamepadReceiver();
	}
	
	public void unregisterGamepadReceiver() {
		// Safe to call more than once: the first call nulls the field and later calls skip.
		if (gamepadReceiver != null) {
			unregisterReceiver(gamepadReceiver);
			gamepadReceiver = null;
		}
	}
	
	public void updateDeviceVersion() {
		// Does nothing while AppState.x9Version is empty; posting through runOnUiThread lets
		// background threads call this.
		if (!AppState.x9Version.equals("")) {
			runOnUiThread(new X9VersionTask(this));
		}
	}
	
	public void runUiUpdate() {
		runOnUiThread(new LoginStateRefreshTask(this));
	}

	/**
	 * API 17 and below use getDefaultAdapter; API 18 and above ask the "bluetooth" system service
	 * for its adapter, so every SDK level takes one branch. A missing manager or adapter, or any
	 * exception, leaves bleSupported false.
	 */
	public void initBluetooth() {
		try {
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				BluetoothManager bluetoothManager = (BluetoothManager) instance.getSystemService("bluetooth");
				if (bluetoothManager == null) {
					Log.e("initBluetooth", "Ble not support!");
					bleSupported = false;
					return;
				}
				bluetoothAdapter = bluetoothManager.getAdapter();
			}
			if (bluetoothAdapter ==  null) {
				Log.e("initBluetooth", "Ble not support!");
				bleSupported = false;
			}
		} catch (Exception localException) {
			bleSupported = false;
		}
	}
	
	public void openBluetoothScan() {
		Intent intent = new Intent(this, ActivityScanBluetooth.class);
		startActivity(intent);
	}
	
	public void closeScanActivity() {
		// Works through the scan screen's static instance, so it does nothing when that screen is
		// not open.
		if (ActivityScanBluetooth.instance != null) {
			ActivityScanBluetooth.instance.finish();
		}
	}
	
	/**
	 * Below API 18 shows the not-supported dialog (code 5, result ignored); exactly API 18 shows
	 * the not-stable dialog (code 4), whose result 1 continues here; API 19 and up go straight on.
	 * For example, SDK 18 gives showBleNotStable.
	 */
	public void checkBluetoothVersion() {
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			showBleNotSupported();
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			showBleNotStable();
		} else {
			enableBluetoothOrScan();
		}
	}
	
	public void showBleNotSupported() {
		Intent intent = new Intent(this, mobile_activity_dialog.class);
		intent.putExtra("title", getResources().getString(R.string.str_ble_txt_not_support));
		intent.putExtra("cancel", getResources().getString(R.string.str_button_yes));
		startActivityForResult(intent, 5);
	}

	public void showBleNotStable() {
		Intent intent = new Intent(this, mobile_activity_dialog.class);
		intent.putExtra("title", getResources().getString(R.string.str_ble_txt_non_stable));
		intent.putExtra("confirm", getResources().getString(R.string.str_button_continue));
		intent.putExtra("cancel", getResources().getString(R.string.str_button_no));
		startActivityForResult(intent, 4);
	}
	
	public void enableBluetoothOrScan() {
		// Only an adapter that exists and is off triggers the enable request; a null adapter goes
		// straight to the driver check.
		if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
			startActivity(new Intent( "android.bluetooth.adapter.action.REQUEST_ENABLE"));
			// onResume reads this flag to continue through resumeBluetoothScan once the system
			// request returns.
			waitingBluetoothEnable = true;
		} else {
			// A negative driver value stops here with a toast, so no broadcast is sent and the
			// scan screen does not open.
			if (DriverState.driver < 0) {
				Toast.makeText(this, "请安装手柄助手后重新再试！", Toast.LENGTH_LONG).show();
				return;
			}
			sendBleScanEvent();
			openBluetoothScan();
		}
	}
	
	public void resumeBluetoothScan() {
		// Continues only if Bluetooth is now on; if it is still off, nothing happens and the flag
		// is already cleared.
		if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
			sendBleScanEvent();
			openBluetoothScan();
		}
	}
}
