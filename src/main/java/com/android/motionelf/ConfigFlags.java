/*
 * Shared static device fields and flags, starting at zero, false or empty strings.
 */
package com.android.motionelf;

public class ConfigFlags {
    public static byte triggerCode = 0;
    public static byte stickCode = 0;
    public static byte hatCode = 0;
    public static boolean flagOn = (false);
    public static boolean isConnected = (false);

    public static String deviceName = "";
    public static String deviceVersion = "";
    public static int orientationMode = 0;
}
