/*
 * Three int codes: -1 unknown, 0 off, 1 on.
 */
package com.android.motionelf;

public class StateCodes {
    public static int STATE_UNKNOWN = -1;
    public static int STATE_OFF = 0;
    public static int STATE_ON = 1;
}
