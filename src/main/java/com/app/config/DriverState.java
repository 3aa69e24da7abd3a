/*
 * Static snapshot that update fills from the service's status intents. Callers test the boolean
 * result to learn whether an intent was a status one. Besides its own fields, update writes
 * AppState.newMsgCount and the three AppConfig connection strings, so one call refreshes all of
 * them together.
 */
package com.app.config;

import android.content.Intent;

import com.game.motionelf.data.AppState;

/**
 * The driver and pad state that the floating service broadcasts, as the screens last saw it.
 */
public class DriverState {

    /** Driver version: below 0 none, 0 detecting, above 0 the version. */
    public static int driver = 0;
    public static int root = 0;
    public static int m3Status = -1;
    public static int x9Status = -1;
    public static int phStatus = -1;
    public static String deviceName = "";
    public static int x9Type = -1;
    public static int x9EtType = -1;

    /**
     * Keeps the state that a status broadcast of the service carries (actions driver, x9, m3, ph,
     * de and all; each reloads every field, whichever one was named); false for other actions.
     */
    public static boolean update(Intent intent) {
        String action = intent.getStringExtra("action");
        if (action != null && (action.equals("driver") || action.equals("x9")
                || action.equals("m3") || action.equals("ph")
                || action.equals("de") || action.equals("all"))) {
            // deviceName becomes null when the "de" extra is absent, and the check at the end
            // treats null the same as empty.
            deviceName = intent.getStringExtra("de");
            // Missing ints default to -1, and the status handler treats a driver value of -1 as
            // failure. A missing message count defaults to 0.
            m3Status = intent.getIntExtra("m3", -1);
            x9Status = intent.getIntExtra("x9", -1);
            phStatus = intent.getIntExtra("ph", -1);
            driver = intent.getIntExtra("driver", -1);
            root = intent.getIntExtra("root", -1);
            x9Type = intent.getIntExtra("x9ty", -1);
            x9EtType = intent.getIntExtra("x9et", -1);
            AppState.newMsgCount = intent.getIntExtra("newmsg", 0);
            // For example, x9 = 2 and m3 = 0 give x9Connected "true" and m3Connected "false". A
            // missing extra gives -1, so "false".
            AppConfig.x9Connected = String.valueOf(x9Status > 0);
            AppConfig.m3Connected = String.valueOf(m3Status > 0);
            AppConfig.deviceConnected = String.valueOf(deviceName != null && deviceName.length() > 0);
            return true;
        }
        return false;
    }
}
