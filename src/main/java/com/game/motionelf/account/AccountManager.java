/*
 * Lazy singleton that needs init before use. init fixes the application context and the "Account"
 * prefs. Every setter and getUserInfo dereference prefs, so calling them before init throws
 * NullPointerException, while getUserId alone guards against that and returns 0. Setters use
 * commit, which writes synchronously. getUserInfo gathers device facts, the stored channel and the
 * update time into one JSON object.
 */
package com.game.motionelf.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.tormeren.app.uri.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This device's account on the game hall server: the user id the server gave it for its user
 * info (0 until then), its channel and the time of the server's last data update. Kept in the
 * prefs "Account".
 */
public class AccountManager {

	private static AccountManager instance = null;

	private Context context;

	private SharedPreferences prefs;

	/** Set when post_userinfo reports a data update time that differs from the stored one. */
	private boolean hasUpdate = false;

	public static AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	public void init(Context activity) {
		// Keeping the application context means the singleton does not hold on to the calling
		// activity.
		context = activity.getApplicationContext();
		prefs = context.getSharedPreferences("Account", Context.MODE_PRIVATE);
	}

	public int getUserId() {
		return prefs == null ? 0 : prefs.getInt("uid", 0);
	}

	public void setUserId(int uid) {
		prefs.edit().putInt("uid", uid).commit();
	}

	/** What post_userinfo sends about this device. */
	public JSONObject getUserInfo() {
		JSONObject info = new JSONObject();
		try {
			info.put("imei", DeviceInfo.getImei(context));
			info.put("mac", DeviceInfo.getBluetoothAddress(context));
			info.put("devtype", DeviceInfo.getDeviceType(context));
			info.put("model", Build.MODEL);
			info.put("sdk", Build.VERSION.SDK_INT);
			// The channel defaults to 0, and the update time defaults to an empty string until
			// setUpdateTime stores a value.
			info.put("channel", prefs.getInt("channel", 0));
			info.put("updatetime", getUpdateTime());
		} catch (JSONException e) {
			// On a failure, the object is still returned with the fields put before the failing
			// one.
			e.printStackTrace();
		}
		return info;
	}

	public void setChannel(int channel) {
		prefs.edit().putInt("channel", channel).commit();
	}

	public String getUpdateTime() {
		return prefs.getString("updatetime", "");
	}

	public void setUpdateTime(String time) {
		prefs.edit().putString("updatetime", time).commit();
	}

	public void setHasUpdate(boolean hasUpdate) {
		this.hasUpdate = hasUpdate;
	}
}
