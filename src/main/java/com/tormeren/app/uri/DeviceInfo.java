/*
 * Static helpers that keep no state of their own. Each call reads preferences, a system service or
 * the file system afresh. The device type and the added-games set share the private preferences
 * file APP_MANAGE_SHARE. The other helpers turn a missing service or an I/O failure into false or
 * an empty string rather than an exception.
 */
package com.tormeren.app.uri;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.game.motionelf.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.tormeren.drivermanage.DriverUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Facts about this device and the app's choices for it.
 */
public class DeviceInfo {

    /** The device type the tutorial saved: 0 not chosen, 1 TV, 2 phone, 3 simulator. */
    public static int getDeviceType(Context context) {
        // Until something writes DEVICE_TYPE_DETECT, the default 0 comes back, so a fresh install
        // reads as not chosen.
        return context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).getInt("DEVICE_TYPE_DETECT", 0);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getBluetoothAddress(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // An empty string stands for a device without a Bluetooth adapter.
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

    /** The floating icon's look: the app logo, fitted. */
    public static void applyIconStyle(ImageView icon) {
        if (icon != null) {
            icon.setImageResource(R.drawable.app_logo);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /** Copies a file over another; false when it cannot be read or written. */
    public static boolean copyFile(String from, String to) {
        // Both streams close when the block ends, even on failure. An unreadable source throws
        // before the target is opened, so the target is then left untouched.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read reports the end: a 10000-byte file is written
            // as 4096, 4096 and 1808 bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Adds an installed app to the user's games (kept in APP_MANAGE_SHARE). */
    public static void addGame(Context context, String packageName) {
        // The returned set is copied because Android forbids editing the instance getStringSet
        // hands back. The new instance is also what makes the change persist. Adding a name
        // already present changes nothing.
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
