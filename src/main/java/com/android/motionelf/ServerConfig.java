/*
 * Global, mutable path string that stays empty until something assigns it.
 */
package com.android.motionelf;

/**
 * Where the cfg files downloaded from the server are kept (set by ConfigUtils.initDirs).
 */
public class ServerConfig {
    public static String serverCfgPath = "";
}
