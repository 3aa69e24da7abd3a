/*
 * Process-wide static fields that screens read and set directly. All start at false, 0 or empty
 * and are lost when the process ends.
 */
package com.game.motionelf.data;

/**
 * State shared by the game hall screens.
 */
public class AppState {

    public static boolean needRefreshAll = false;
    public static boolean needRefreshDownloads = false;
    public static boolean hasLaunchExtras = false;
    public static boolean delayedCheckEnabled = false;

    /** Unread forum messages. */
    public static int newMsgCount = 0;

    /** Firmware version of the X9 pad. */
    public static String x9Version = "";
}
