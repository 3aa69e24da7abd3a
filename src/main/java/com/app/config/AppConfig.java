/*
 * Plain static fields and no methods. Screens read and write them directly, so the values last
 * only as long as the process and no access is synchronized.
 */
package com.app.config;

/**
 * App-wide settings and state of the game hall screens.
 */
public class AppConfig {

    /** Device type chosen in the tutorial: 1 TV, 2 phone, 3 simulator. */
    public static int deviceType = 0;

    /** Result of the driver check screen: 1 ok, 2 failed. */
    public static int driverCheckResult = 0;

    /** Debug logging. */
    public static boolean debug = false;
    public static boolean verbose = false;
    public static boolean appFinished = false;

    /** Network state: 1 connected, -1 not connected. */
    public static int networkState = 0;

    /** Launch extras parked while the tutorial runs: gameid, pkgname, collectionid, action. */
    public static int launchGameId = -1;
    public static String launchPkgName = null;
    public static int launchCollectionId = -1;
    public static String launchAction = null;

    /** Pad flags sent with the driver reports (isX9, isM3, isDe). */
    public static String x9Connected = "false";
    /**
     * Each of these flags holds text, "true" or "false", rather than a boolean. DriverState.update
     * rewrites all three from one broadcast.
     */
    public static String m3Connected = "false";
    public static String deviceConnected = "false";
}
