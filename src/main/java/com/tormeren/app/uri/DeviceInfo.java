package com.tormeren.app.uri;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tormeren.drivermanage.DriverUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Facts about this device and the app's choices for it.
 */
public class DeviceInfo {

    /** The device type the tutorial saved: 0 not chosen, 1 TV, 2 phone, 3 simulator. */
    public static int getDeviceType(Context context) {
        return context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).getInt("DEVICE_TYPE_DETECT", 0);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getBluetoothAddress(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? "" : adapter.getAddress();
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    /** Adds an installed app to the user's games (kept in APP_MANAGE_SHARE). */
    public static void addGame(Context context, String packageName) {
        Set<String> games = new HashSet<String>(getAddedGames(context));
        games.add(packageName);
        context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).edit().putStringSet("ADDED_GAMES", games).commit();
    }

    public static Set<String> getAddedGames(Context context) {
        return context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).getStringSet("ADDED_GAMES", new HashSet<String>());
    }

    /** Asks Android to uninstall the package. */
    public static void uninstallPackage(Context context, String packageName) {
        DriverUtils.uninstallApk(context, packageName, false);
    }
}
