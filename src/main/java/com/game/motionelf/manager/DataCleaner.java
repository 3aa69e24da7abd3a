/*
 * Resets the app to a first-run state. Each shared-preferences file is emptied through the
 * SharedPreferences API, and every database is deleted. The contents of the files, cache and
 * external cache folders and of each extra path are removed, while the folders themselves stay.
 */
package com.game.motionelf.manager;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's own data: settings, databases, files and caches, plus the given folders.
 */
public class DataCleaner {

    /**
     * extraDirs must not be null; pass an empty array for none.
     */
    public static void clean(Context context, String[] extraDirs) {
        File prefsDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        String[] prefs = prefsDir.list();
        for (int i = 0; prefs != null && i < prefs.length; i++) {
            if (prefs[i].endsWith(".xml")) {
                // Strips ".xml" to get the name getSharedPreferences expects, so Settings.xml
                // gives Settings.
                String name = prefs[i].substring(0, prefs[i].length() - 4);
                context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
            }
        }
        String[] databases = context.databaseList();
        for (int i = 0; databases != null && i < databases.length; i++) {
            context.deleteDatabase(databases[i]);
        }
        deleteChildren(context.getFilesDir());
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
        for (int i = 0; i < extraDirs.length; i++) {
            deleteChildren(new File(extraDirs[i]));
        }
    }

    /**
     * Depth-first, so a folder's children go before the folder itself, because File.delete fails
     * on a non-empty folder. A null dir, or a plain file that lists as null, ends the recursion.
     */
    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteChildren(children[i]);
            children[i].delete();
        }
    }
}
