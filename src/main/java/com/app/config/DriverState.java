package com.app.config;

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
}
