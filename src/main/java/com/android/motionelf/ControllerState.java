/*
 * Process-wide static fields that any class reads and writes directly, without locking or
 * notification.
 */
package com.android.motionelf;

/**
 * Static state of the attached controllers and the driver, as the driver link reports it.
 */
public class ControllerState {
    public static boolean m3Attached = false;
    public static boolean x9Attached = false;
    public static boolean gamepadAttached = false;
    public static boolean phoneAttached = false;
    public static boolean anyPadAttached = false;
    /**
     * All flags start false and all counters at zero until the driver link reports otherwise.
     */
    public static boolean rooted = false;

    public static int driverVersion = 0;
    public static int x9Type = 0;
    public static int x9TouchType = 0;
    public static int activeCount = 0;
    public static int statusFlag = 0;
    public static int variant = 0;
    public static int bleState = 0;
    public static int deviceCount = 0;
    /**
     * Starts as an empty string, not null, so callers can use it without a null check.
     */
    public static String deviceName = "";
}
