/*
 * Collects device facts and sends them as usage reports, and also offers device, package and task
 * checks. The report methods build a JSONObject with the same five base fields: app version,
 * channel meta-data, MAC address, brand-product-model string and Android release. Each adds its
 * own extras and passes the URL-encoded JSON as the "data" query value of a GET to ApiUrls.host.
 * Every report goes through sendGetRequest, which queues a Volley request on the application's
 * shared queue. uninstallApk opens the system uninstall screen and, when asked to wait, polls
 * isAppInBackground until this app's package is on top again.
 */
package com.tormeren.drivermanage;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.config.AppConfig;
import com.game.motionelf.ApplicationApp;
import com.velraria.support.ApiUrls;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverUtils {
	public static List driverList = new ArrayList();
	private static List pendingList = new ArrayList();
	private static List logList = new ArrayList();

	/**
	 * Returns versionName, or "" when the package lookup throws.
	 */
	public static String getAppVersion(Context context) {
		String version = "";

		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			version = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return version;
	}

	/**
	 * Adds the base fields to the caller's own json, so the caller's object is changed. Keys it
	 * already holds under the same names are overwritten.
	 */
	public static void reportCheckDriver(Context context, JSONObject json) {
		try {
			json.put("version", getAppVersion(context))
					.put("channel", getChannel(context))
					.put("mac", getMacAddress(context))
					.put("box", getDeviceModelInfo())
					.put("androidVersion", getAndroidVersion());
		} catch (JSONException e) {
			// A failed put aborts the report, and nothing is sent.
			Log.e("AppInterface.getGameList", e.toString());
			return;
		}

		// The single-argument URLEncoder.encode uses the platform default charset. The JSON braces
		// and quotes are percent-encoded into the query value.
		sendGetRequest(
				context,
				"http://" + ApiUrls.host + "/dev/da/api.php?action=motionelf_checkdriver&data="
						+ URLEncoder.encode(json.toString()));
	}

	/**
	 * isDriver and isPh are sent as the strings "true"/"false", and isPh is always "false". The
	 * three AppConfig flags are put as they are.
	 */
	public static void reportStartGameHall(Context context, boolean isDriver) {
		JSONObject json = new JSONObject();
		try {
			json.put("version", getAppVersion(context))
					.put("channel", getChannel(context))
					.put("mac", getMacAddress(context))
					.put("box", getDeviceModelInfo())
					.put("androidVersion", getAndroidVersion())
					.put("isDriver", String.valueOf(isDriver))
					.put("isX9", AppConfig.x9Connected).put("isM3", AppConfig.m3Connected)
					.put("isDe", AppConfig.deviceConnected).put("isPh", String.valueOf(false));
		} catch (JSONException e) {
			Log.e("AppInterface.getGameList", e.toString());
			return;
		}

		sendGetRequest(
				context,
				"http://" + ApiUrls.host + "/dev/da/api.php?action=motionelf_startgamehall&data="
						+ URLEncoder.encode(json.toString()));
	}

	public static boolean isMagicBox() {
		String product = Build.PRODUCT;
		// Case-sensitive substring match on Build.PRODUCT.
		return product.contains("MagicBox");
	}

	public static boolean isMiBox() {
		String product = Build.MODEL;
		// Checks Build.MODEL, not PRODUCT, for either substring.
		return product.contains("MiBOX") || product.contains("MiTV");
	}

	/**
	 * Any exception from the package listing is swallowed, and the result is false.
	 */
	public static boolean isPackageInstalled(Context c, String packageName) {
		boolean found = false;
		try {
			PackageManager pm = c.getPackageManager();
			@SuppressWarnings("deprecation")
			List<PackageInfo> list = pm.getInstalledPackages(0);
			found = containsPackage(c, packageName, list);
		} catch (Exception e) {
		}
		return found;
	}

	public static boolean containsPackage(Context c, String pn,
			List<PackageInfo> list) {
		// A null or empty list gives false. Null entries and entries without a package name are
		// skipped, and the scan stops at the first exact match.
		boolean found = false;
		if (list == null || list.size() <= 0) {
			return found;
		}

		for (int i = 0; i < list.size(); i++) {
			PackageInfo pi = list.get(i);
			if (pi != null && pi.packageName != null) {
				if (pi.packageName.equals(pn)) {
					found = true;
					break;
				}
			}
		}

		return found;
	}

	// true if any accelerometer is not the controller's own sensor
	public static boolean hasNonVendorSensor(Context context) {
		boolean result = false;
		SensorManager sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		for (Sensor sensor : sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER)) {
			Log.i("Sensor", sensor.getName().toString());
			// The name is lowercased before the substring test, so the match ignores case. With no
			// accelerometer at all the result is false.
			if (!sensor.getName().toString().toLowerCase()
					.contains("tormeren")) {
				result = true;
				break;
			}
		}
		return result;
	}

	public static boolean isYunOs() {
		boolean flag = false;
		File yunLib = new File("/data/yunos/lib/hw/");
		// The answer rests only on whether this directory exists.
		if (yunLib.exists()) {
			flag = true;
			Log.e("YunOSCheck", "Yes");
		} else {
			flag = false;
			Log.e("YunOSCheck", "No");
		}
		return flag;
	}

	public static boolean isAppInBackground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the most recent task is inspected. An empty list counts as not in background.
		List<ActivityManager.RunningTaskInfo> runningTask = am.getRunningTasks(1);
		if (!runningTask.isEmpty()) {
			ComponentName topActivity = runningTask.get(0).topActivity;
			Log.i("isApplicationBroughtToBackground",
					topActivity.getPackageName());
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	public static String getDeviceModelInfo() {
		// Gives "BRAND-PRODUCT-MODEL". A null field shows as "null" through string concatenation.
		String model = "";
		model += Build.BRAND;
		model += "-";
		model += Build.PRODUCT;
		model += "-";
		model += Build.MODEL;
		return model;
	}

	public static String getChannel(Context context) {
		String channel = getMetaData(context, "UMENG_CHANNEL");

		// The literal string "null" is used so the report field always holds a value.
		if (channel == null)
			channel = "null";

		return channel;
	}

	private static String getMetaData(Context context, String name) {
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);

			// A missing meta-data bundle throws a NullPointerException here, which the catch turns
			// into null.
			Object value = appInfo.metaData.get(name);

			if (value != null) {
				return value.toString();
			}
		} catch (Exception e) {
			return null;
		}

		return null;
	}

	public static String getAndroidVersion() {
		String version = "";
		// A null release would become the text "null".
		version += Build.VERSION.RELEASE;
		return version;
	}

	public static String getMacAddress(Context ctx) {
		String macSerial = null;
		WifiManager wifi = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		macSerial = info.getMacAddress();
		// Falls back to eth0 only when Wi-Fi gives no address. The result is null if both fail.
		if (macSerial == null) {
			macSerial = readEthMacAddress(ctx);
		}
		return macSerial;
	}

	public static String readEthMacAddress(Context ctx) {
		String ethMac = null;
		String cmd = "cat /sys/class/net/eth0/address ";
		String macSerial = "";
		try {
			Process pp = Runtime.getRuntime().exec(cmd);
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			// macSerial starts as "" so the loop body runs at least once. The first line read,
			// trimmed, is taken, and an empty stream leaves ethMac null.
			for (; null != macSerial;) {
				macSerial = input.readLine();
				if (macSerial != null) {
					ethMac = macSerial.trim();
					break;
				}
			}
			pp.destroy();

		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return ethMac;
	}

	public static void uninstallApk(Context context, String packageName,
			boolean waitFlag) {
		try {
			Uri packageURI = Uri.parse("package:" + packageName);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
					packageURI);
			context.startActivity(uninstallIntent);
		} catch (Exception e) {
			Log.e("uninstall apk", e.toString());
		}

		// Sleeps 2 s at least once, then keeps sleeping while another package is on top. This
		// blocks the calling thread the whole time.
		if (waitFlag) {
			do {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} while (isAppInBackground(context));
		}
	}

	/**
	 * The request is dropped without notice if the application or its queue is not yet available.
	 */
	public static void sendGetRequest(Context ctx, String url) {
		// The request runs asynchronously with no body. Its outcome goes only to the two listeners
		// below, and nothing is returned to the caller.
		if (ApplicationApp.getInstance() == null
				|| ApplicationApp.getInstance().getRequestQueue() == null)
			return;
		// noinspection unchecked
		ApplicationApp.getInstance().getRequestQueue()
				.add(new JsonObjectRequest(Request.Method.GET, url, null, new ReportResponseListener(),
						new ReportErrorListener()));
	}

	/**
	 * The caller's result string is sent under "result" next to the base fields.
	 */
	public static void reportInstallResult(Context context, String result) {
		JSONObject json = new JSONObject();
		try {
			json.put("version", getAppVersion(context))
					.put("channel", getChannel(context))
					.put("mac", getMacAddress(context))
					.put("box", getDeviceModelInfo())
					.put("androidVersion", getAndroidVersion())
					.put("result", result);
		} catch (JSONException e) {
			Log.e("AppInterface.getGameList", e.toString());
			return;
		}

		sendGetRequest(
				context,
				"http://" + ApiUrls.host + "/dev/da/api.php?action=motionelf_installdriverresult&data="
						+ URLEncoder.encode(json.toString()));
	}
}
