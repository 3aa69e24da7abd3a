/*
 * Static helpers with no shared state. Each one answers from the Context or the build properties
 * it is given.
 */
package com.android.motionelf.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.IOException;

/**
 * Small facts the overlay service asks for: an app's name, its own config file, and whether the
 * driver runs on the emulator's host (reached by DriverClient).
 */
public class ServiceFlags {

    /** The app's label, or the package name when the app is not installed. */
    public static String getAppName(Context context, String pkg) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (Exception e) {
            // Any exception, NameNotFoundException included, returns pkg unchanged.
            return pkg;
        }
    }

    /** Makes sure filesDir/folder/name+suffix exists; returns it, or null when it cannot be made. */
    public static File ensureConfigFile(Context context, String folder, String name, String suffix) {
        File dir = new File(context.getFilesDir(), folder);
        // For example, folder "cfg", name "game" and suffix ".cfg" give filesDir/cfg/game.cfg.
        File file = new File(dir, name + suffix);
        try {
            if (!dir.exists()) {
                // The result of mkdirs is not read. If the folder is still missing, createNewFile
                // throws IOException and null is returned.
                dir.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    public static boolean isDriverAvailable() {
        // True on emulator builds, whose fingerprint starts with "generic" or whose hardware name
        // contains goldfish or ranchu. Any other build returns false.
        return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }
}
