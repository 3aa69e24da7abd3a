/*
 * Static string fields shared across the app, each starting as an empty string. They are written
 * by a detection run and read when the report is built.
 */
package com.tormeren.help;

/**
 * The last detection's results, sent with the check report. Empty until a run fills them, since
 * JSONObject.put drops a key whose value is null.
 */
public class DetectResults {
    public static String motionResult = "";
    public static String touchResult = "";
    public static String motionVersion = "";
    public static String rootStatus = "";
    public static String sensorName = "";
    public static String isX9 = "";
    public static String isM3 = "";
    public static String isDe = "";
    public static String isPh = "";
}
