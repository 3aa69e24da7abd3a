package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng self-update SDK (not served by any registry): the update service is not
 * rebuilt, so update() always finds that there is no newer version.
 */
public class UmengUpdateAgent {

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
    }

    /**
     * Empty in this stub, whereas Umeng's update() queries its server.
     */
    public static void update(Context context) {
        // No update server: there is never a newer version to download.
    }
}
