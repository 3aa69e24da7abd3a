/*
 * Holds the program's shared static state and lookup tables, and the helpers that act on
 * controller attach and detach events. Each plug or unplug method acts only when a ControllerState
 * flag really changes. It then posts numbered messages to the FloatingWindow handlers, recomputes
 * the combined pad flag where needed and sends a status broadcast whose extras mirror
 * ControllerState. getTopPackageName works out the foreground app from running tasks, foreground
 * processes and, last of all, recent usage stats, keeping awaitingForeground, lastForegroundApp
 * and lastAppPackage between calls. Several helpers use FloatingWindow.instance unchecked, while
 * broadcastAction, broadcastAll and broadcastActiveConfig send nothing when it is null.
 */
package com.android.motionelf;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.android.motionelf.server.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class AppConfig {
    public static boolean pendingSync;
    public static boolean m3Connected;
    public static boolean inputActive;
    public static boolean x9Connected;
    public static boolean x9Variant;
    /**
     * Read by isModeOne and passed to DeviceInfo.reportGameHall when an X9 is plugged in; it
     * starts at 2, so isModeOne is false until something changes it.
     */
    public static int x9Mode;
    public static boolean gamepadConnected;
    public static boolean phoneConnected;
    public static boolean rootActive;
    public static boolean suspended;
    public static String gamePackage;
    public static boolean DEBUG = false;
    public static boolean debug = false;
    public static int btnScale = 0;

    /**
     * Stores v as ControllerState.driverVersion; a v of zero or less first clears all four
     * attached flags, so any broadcast that follows reports every device as absent. Example: with
     * driverVersion at 0, setDriverMode(3, false) stores 3 and broadcasts "driver"; a later
     * setDriverMode(5, false) stores 5 silently, while setDriverMode(5, true) would broadcast
     * again.
     */
    public static void setDriverMode(int v, boolean force) {
        if(v <= 0) {
            ControllerState.m3Attached = false;
            ControllerState.x9Attached = false;
            ControllerState.gamepadAttached = false;
            ControllerState.phoneAttached = false;
        }
        // broadcast only when forced or when no driver was set before
        if(!force) {
            if(ControllerState.driverVersion <= 0) {
                ControllerState.driverVersion = v;
                AppConfig.broadcastAction("driver");
            } else
                ControllerState.driverVersion = v;
        } else {
            ControllerState.driverVersion = v;
            AppConfig.broadcastAction("driver");
        }
    }

    /**
     * getTopPackageName returns this in place of the top task while awaitingForeground is set and
     * no other app is on top; this class only reads it.
     */
    public static String lastForegroundApp;
    /**
     * Only ever cleared here, by getTopPackageName, once a non-system app other than this one is
     * seen in front.
     */
    public static boolean awaitingForeground;
    public static int rotationType;
    /**
     * Sent as the newmsg extra in every status broadcast.
     */
    public static int newMessageId;
    public static long lastTimestamp;
    public static float[] stickAngles;
    public static float[] stickAnglesDefault;
    public static float[] stickSizes;
    public static final int[] keyCodeMap;
    public static int frameLength;
    public static int bufferSize;
    public static int packetSize;
    public static int packetLength = 32;
    public static int repeatDelay;
    public static int driverMode;
    public static int phoneMode;
    public static int pendingMode;
    public static final String[] gestureDescriptors;
    public static final String[] modeDescriptors;
    public static ArrayList modeItems;
    public static final String[] m3KeyIcons;
    public static final int[] m3Offsets;
    public static final int[] m3OffsetsY;
    public static final String[] x9KeyIcons;
    public static final int[] x9Offsets;
    public static final int[] x9OffsetsY;
    public static final int[] reverseKeyMap;
    public static boolean touchEnabled;
    public static boolean motionEnabled;
    public static final int[][] rotationMatrices;
    public static final int[][] axisMatrices;
    public static final int[][] touchZones;
    public static final String[] floatingIcons;
    public static int screenWidth;
    public static int screenHeight;
    public static float scaleX;
    public static float screenDensity;
    public static int layoutIndex;
    public static float scaleY;
    public static float alphaScale;
    public static boolean configLoaded;
    public static final String[] buttonLabels;
    public static final double[] cosTable;
    public static final double[] sinTable;
    public static final int[] cellSizes;

    public static final String[] led0Commands;
    public static final String[] led1Commands;
    public static final String[] led2Commands;

    public static int driverOrientation;
    public static int otgMode;
    public static boolean sentConfig;
    public static boolean ready;
    public static boolean enabledFlag;
    public static boolean visible;

    public static HashMap appCache;

    public static int gameConfigId;
    public static String lastAppPackage;

    static {
        pendingSync = false;
        m3Connected = true;
        inputActive = false;
        x9Connected = false;
        x9Variant = true;
        x9Mode = 2;
        gamepadConnected = false;
        phoneConnected = false;
        rootActive = false;
        suspended = false;
        gamePackage = "com.game.motionelf";
        lastForegroundApp = "";
        awaitingForeground = false;
        rotationType = 0;
        newMessageId = 0;
        lastTimestamp = 0;
        // stickAngles and stickAnglesDefault start with equal values but are separate arrays, so
        // edits to stickAngles leave the defaults untouched.
        stickAngles = (new float[] {290.0F, 305.0F, 340.0F, 45.0F});
        stickAnglesDefault = (new float[] {290.0F, 305.0F, 340.0F, 45.0F});
        stickSizes = (new float[] {585.0F, 240.0F, 155.0F, 140.0F});
        // keyCodeMap has 18 entries and reverseKeyMap 19, and the two are not inverses of each
        // other (keyCodeMap[1] is 7 but reverseKeyMap[7] is -1), so each has to be edited on its
        // own.
        keyCodeMap = new int[] {
                4, 7, 6, 5, 13, 12, 15, 10, 11, 16, 1, 8,
                -1, 9, -1, -1, 3, 14
        };
        frameLength = 8;
        bufferSize = 128;
        packetSize = 32;
        repeatDelay = 20;
        driverMode = -1;
        phoneMode = -1;
        pendingMode = 0;
        // Each descriptor is two comma-separated numbers and a label, and buildGestures hands the
        // whole string to ButtonMapping. The eight entries starting with 27 differ only in the
        // second number, which steps from 0 to 315 by 45.
        gestureDescriptors =
                new String[] { "1,0,触屏点击", "21,8192,体感按键",
                        "27,0,上划屏", "27,45,右上划屏", "27,90,右划屏", "27,135,右下划屏",
                        "27,180,下划屏", "27,225,左下划屏", "27,270,左划屏", "27,315,左上划屏",
                        "22,90,左摇杆关联", "23,90,右摇杆关联" };

        // Five descriptors of four numbers and a label each; getModeList turns them into
        // JoystickMapping items once.
        modeDescriptors = new String[] {
                "1,0,5,0,摇杆模式",
                "3,0,0,0,划屏模式",
                "4,15,0,0,视角模式",
                "9,0,0,0,原生模式",
                "2,0,0,0,按键模式"};
        // Filled lazily by getModeList and shared by all its callers.
        modeItems = new ArrayList();

        // m3KeyIcons, m3Offsets and m3OffsetsY each hold 15 entries, and the three x9 arrays below
        // hold 20 each.
        m3KeyIcons = new String[] { "KeyPic/m3_ml.png", "KeyPic/m3_enter.png",
                "KeyPic/m3_up.png", "KeyPic/m3_right.png", "KeyPic/na.png",
                "KeyPic/m3_left.png", "KeyPic/na.png", "KeyPic/na.png",
                "KeyPic/m3_menu.png", "KeyPic/m3_search.png",
                "KeyPic/m3_volp.png", "KeyPic/m3_volm.png", "KeyPic/na.png",
                "KeyPic/m3_down.png", "KeyPic/m3_stick0.png" };
        m3Offsets = new int[] { -38, -38, -38, -38, -38, -38, -38, -38, -38,
                -38, -38, -38, -38, -38, -38 };
        m3OffsetsY = new int[] { -36, -36, -36, -36, -36, -36, -36, -36, -36,
                -36, -36, -36, -36, -36, -36 };
        x9KeyIcons = new String[] { "KeyPic/x9_up.png", "KeyPic/x9_right.png",
                "KeyPic/x9_down.png", "KeyPic/x9_left.png", "KeyPic/x9_a.png",
                "KeyPic/x9_b.png", "KeyPic/x9_select.png", "KeyPic/x9_x.png",
                "KeyPic/x9_y.png", "KeyPic/x9_start.png", "KeyPic/x9_lb.png",
                "KeyPic/x9_rb.png", "KeyPic/x9_lt.png", "KeyPic/x9_rt.png",
                "KeyPic/x9_thl.png", "KeyPic/x9_thr.png", "KeyPic/x9_js0.png",
                "KeyPic/x9_js1.png", "KeyPic/x9_ks.png", "KeyPic/x9_stick0.png" };
        x9Offsets = new int[] { -38, -38, -38, -38, -38, -38, -38, -38, -38,
                -38, -38, -38, -38, -38, -38, -38, -38, -38, -38, -38 };
        x9OffsetsY = new int[] { -36, -36, -36, -36, -36, -36, -36, -36, -36,
                -36, -36, -36, -36, -36, -36, -36, -36, -36, -36, -36 };
        reverseKeyMap = new int[] { -1, 4, 2, 7, -1, 3, -1, -1, 9, 6, 5, 1, -1,
                8, -1, -1, -1, -1, -1 };
        touchEnabled = false;
        motionEnabled = false;
        // Row r is 0 to 3 rotated left by r, so entry [r][c] equals (r + c) % 4; for example row 2
        // maps 0 to 2 and 3 to 1.
        rotationMatrices = new int[][] {
                { 0, 1, 2, 3 },
                { 1, 2, 3, 0 },
                { 2, 3, 0, 1 },
                { 3, 0, 1, 2 }
        };
        // Rows 1 and 3 swap the first two indices while rows 0 and 2 keep them in order; the third
        // index is 2 in every row.
        axisMatrices = new int[][] {
                { 0, 1, 2 },
                { 1, 0, 2 },
                { 0, 1, 2 },
                { 1, 0, 2 }
        };
        // Seven coordinate pairs, the same count as floatingIcons below.
        touchZones = new int[][] {
                { 25, 482 }, { 322, 482 }, { 582, 482 }, { 890, 63 },
                { 825, 220 }, { 873, 253 }, { 867, 482 } };
        floatingIcons = new String[] { "floating/m1_1.png", "floating/m1_2.png",
                "floating/m2.png", "floating/m3.png", "floating/m3_2.png",
                "floating/m5.png", "floating/m6.png" };
        // Starting screen values of 1280 by 720 at density 160 with unit scales, in force until
        // other code overwrites them.
        screenWidth = 1280;
        screenHeight = 720;
        scaleX = 1.0F;
        screenDensity = 160.0F;
        layoutIndex = 1;
        scaleY = 1.0F;
        alphaScale = 1.0F;
        configLoaded = false;
        // Sixteen labels, the same count as cellSizes.
        buttonLabels = new String[] { "x", "H", "E", "上", "右", "x", "左", "x",
                "x", "M", "S", "V+", "V-", "x", "下", "x" };
        // cosTable[i] is cos(180° + i·11.25°) and sinTable[i] is sin(i·11.25°), so the pair
        // (cosTable[i], sinTable[i]) is the unit point at 180° − i·11.25°. For example, i = 0
        // gives (-1, 0), i = 8 gives (0, 1) and i = 16 gives (1, 0). Both tables have 32 entries,
        // one full turn.
        cosTable = new double[] { -1.0D, -0.98078528040323D, -0.923879532511287D,
                -0.831469612302545D, -0.707106781186548D, -0.555570233019602D,
                -0.38268343236509D, -0.195090322016128D, 0.0D,
                0.195090322016128D, 0.38268343236509D, 0.555570233019602D,
                0.707106781186548D, 0.831469612302545D, 0.923879532511287D,
                0.98078528040323D, 1.0D, 0.98078528040323D, 0.923879532511287D,
                0.831469612302546D, 0.707106781186548D, 0.555570233019602D,
                0.38268343236509D, 0.195090322016129D, 0.0D,
                -0.195090322016128D, -0.38268343236509D, -0.555570233019602D,
                -0.707106781186547D, -0.831469612302545D, -0.923879532511287D,
                -0.98078528040323D };
        sinTable = new double[] { 0.0D, 0.195090322016128D, 0.38268343236509D,
                0.555570233019602D, 0.707106781186548D, 0.831469612302545D,
                0.923879532511287D, 0.98078528040323D, 1.0D, 0.98078528040323D,
                0.923879532511287D, 0.831469612302545D, 0.707106781186548D,
                0.555570233019602D, 0.38268343236509D, 0.195090322016129D,
                0.0D, -0.195090322016128D, -0.38268343236509D,
                -0.555570233019602D, -0.707106781186548D, -0.831469612302545D,
                -0.923879532511287D, -0.98078528040323D, -1.0D,
                -0.98078528040323D, -0.923879532511287D, -0.831469612302546D,
                -0.707106781186548D, -0.555570233019602D, -0.38268343236509D,
                -0.195090322016129D };
        cellSizes = new int[] { 31, 16, 20, 18, 24, 16, 22, 20, 28, 30, 20,
                16, 26, 28, 24, 16 };

        // Each LED table holds two strings that differ only in the last field, 0 then 1.
        led0Commands = new String[] {"230,0", "230,1"};
        led1Commands = new String[] {"232,0", "232,1"};
        led2Commands = new String[] {"231,0", "231,1"};

        driverOrientation = 0;
        otgMode = 0;
        sentConfig = false;
        ready = false;
        enabledFlag = false;
        visible = false;

        gameConfigId = -1;
        appCache = new HashMap();
        // Starts as "-1", the same marker findRecentUsageApp returns for a system app, so a failed
        // first lookup sends getTopPackageName down its "-1" branch.
        lastAppPackage = "-1";
    }

    /**
     * Unlike the combined flag kept by refreshInputState, this test includes the M3.
     */
    public static boolean isAnyConnected() {
        return ControllerState.m3Attached || ControllerState.x9Attached || ControllerState.gamepadAttached || ControllerState.phoneAttached;
    }

    /**
     * On API 21 and later the process scan wins: a real package name is returned as is, and clears
     * awaitingForeground when it is not this app. A null scan result falls back to the top running
     * task, or "" if there is none. A "-1" result also returns the top task unless
     * awaitingForeground is set; in that case the task name is used, clearing the flag, only when
     * it is non-empty and not this app. Older versions use the top task alone.
     */
    public static String getTopPackageName(Context context) {
        if(Build.VERSION.SDK_INT >= 21) {
            String processName = findForegroundProcess(context);
            String packageName;
            // getRunningTasks(1) asks for only the top task, and the list may come back empty,
            // hence the size check.
            List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager)context.getSystemService("activity")).getRunningTasks(1);
            if(tasks.size() > 0) {
                packageName = tasks.get(0).topActivity.getPackageName();
            } else {
                packageName = "";
            }
            if(processName != null && !processName.equals("-1")){
                if(!processName.equals(context.getPackageName())){
                    awaitingForeground = false;
                }
            }
            else {
                if(processName == null) {
                    awaitingForeground = false;
                    return packageName;
                }
                if(processName.equals("-1")) {
                    if(awaitingForeground) {
                        if(!(packageName.equals("")) && !(packageName.equals(context.getPackageName()))) {
                            awaitingForeground = false;
                            return packageName;
                        }
                        // Reached when the top task is empty or is this app itself, so the
                        // remembered app is reported instead.
                        packageName = lastForegroundApp;
                    }
                    return packageName;
                }
            }
            return processName;
        } else {
            List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager)context.getSystemService("activity")).getRunningTasks(1);
            if(tasks.size() > 0) {
                return tasks.get(0).topActivity.getPackageName();
            }
            return "";
        }
    }

    /**
     * A process whose name the package manager cannot resolve as a package is skipped as well. If
     * no process qualifies, this falls back to findRecentUsageApp only when the process list has
     * two entries or fewer, and otherwise returns null.
     */
    public static String findForegroundProcess(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService("activity");
        PackageManager packageManager = ctx.getPackageManager();
        List<ActivityManager.RunningAppProcessInfo> lst = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : lst) {
            // only foreground processes that are not services
            if (info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || info.processName.contains("service")) {
                continue;
            }
            try {
                // skip system apps
                if ((packageManager.getApplicationInfo(info.processName, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
            } catch (PackageManager.NameNotFoundException err) {
                continue;
            }
            return info.processName;
        }
        return lst.size() <= 2 ? findRecentUsageApp(ctx) : null;
    }

    /**
     * Returns the package of the most recently used app in the queried window and records it in
     * lastAppPackage; if that app is a system app, both become "-1". An empty result, an unknown
     * package or any exception leaves lastAppPackage unchanged and returns it, so the previous
     * answer repeats, and before any success that answer is "-1".
     */
    public static String findRecentUsageApp(Context cx) {
        try {
            UsageStatsManager manager = (UsageStatsManager) cx.getSystemService("usagestats");
            long time = System.currentTimeMillis();
            // We get usage stats for the last 10 seconds
            List stats = manager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 10, time);
            PackageManager pm = cx.getPackageManager();
            // Sort the stats by the last time used
            if(stats != null && stats.size() > 0) {
                // Keys are last-used times, so lastKey gives the newest; when two stats share a
                // time, the one put later replaces the earlier.
                SortedMap statsMap = new TreeMap();
                for (Object stat : stats) {
                    UsageStats usageStats = (UsageStats) stat;
                    statsMap.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if(statsMap != null && !statsMap.isEmpty()) {
                    Object key = statsMap.lastKey();
                    UsageStats lastStats = (UsageStats) statsMap.get(key);
                    String packageName = lastStats.getPackageName();
                    try {
                        boolean isSystemApp = (pm.getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                        if(isSystemApp) {
                            packageName = "-1";
                            lastAppPackage = packageName;
                        } else
                            lastAppPackage = packageName;
                        return packageName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastAppPackage;

    }

    /**
     * Sends the full status under the given action name. Attached flags go out as 1 or -1 and the
     * gamepad as "Gamepad" or "", while root is inverted: -1 when rooted, 1 otherwise.
     */
    public static void broadcastAction(String action) {
        if (FloatingWindow.instance != null) {
            Log.d("sender", "Broadcasting message:engine_version=" + ControllerState.driverVersion);
            Intent intent = new Intent("tormeren_gamepad_service_event");
            intent.putExtra("action", action);
            intent.putExtra("driver", ControllerState.driverVersion);
            intent.putExtra("m3", ControllerState.m3Attached ? 1 : -1);
            intent.putExtra("x9", ControllerState.x9Attached ? 1 : -1);
            intent.putExtra("ph", ControllerState.phoneAttached ? 1 : -1);
            intent.putExtra("de", ControllerState.gamepadAttached ? "Gamepad" : "");
            intent.putExtra("root", ControllerState.rooted ? -1 : 1);
            intent.putExtra("x9ty", ControllerState.x9Type);
            intent.putExtra("x9et", ControllerState.x9TouchType);
            intent.putExtra("newmsg", newMessageId);
            FloatingWindow.instance.sendBroadcast(intent);
        }
    }

    /**
     * Acts only on a change from detached to attached, so repeated calls are ignored. The flag is
     * set before broadcastAction so the broadcast reports m3 as 1. It posts 4 to the main handler,
     * broadcasts "m3", then posts 0 to the config handler and 2 to the event handler.
     * FloatingWindow.instance must exist, since it is used without a check.
     */
    public static void plugInM3() {
        if(!ControllerState.m3Attached) {
            FloatingWindow.instance.showToast("插入体感精灵M3");
            ControllerState.m3Attached = true;
            FloatingWindow.instance.mainHandler.sendEmptyMessage(4);
            broadcastAction("m3");
            FloatingWindow.instance.configHandler.sendEmptyMessage(0);
            FloatingWindow.instance.eventHandler.sendEmptyMessage(2);

        }
    }

    /**
     * Undoes plugInM3, posting 0 to the main handler and 3 to the event handler and checking
     * FloatingWindow.instance before each use, so it can run after the window is gone. It does not
     * call refreshInputState because the combined pad flag ignores the M3.
     */
    public static void unplugM3() {
        if(ControllerState.m3Attached) {
            if(FloatingWindow.instance != null)
                FloatingWindow.instance.showToast("拔出体感精灵M3");
            ControllerState.m3Attached = false;
            if(FloatingWindow.instance != null) {
                FloatingWindow.instance.mainHandler.sendEmptyMessage(0);
            }
            AppConfig.broadcastAction("m3");
            if(FloatingWindow.instance != null) {
                FloatingWindow.instance.configHandler.sendEmptyMessage(0);
            }
            if(FloatingWindow.instance != null) {
                FloatingWindow.instance.eventHandler.sendEmptyMessage(3);
            }
        }
    }

    public static boolean isModeOne() {
        return x9Mode == 1;
    }

    /**
     * On a change from false to true, it sets the flag first, then asks statusHelper to reconnect
     * or, if there is none, posts 0 to the device handler. Every other call just stores the value,
     * so clearing never triggers a reconnect. FloatingWindow.instance must exist for the
     * false-to-true case.
     */
    public static void setRooted(boolean yes_no) {
        if(!ControllerState.rooted && yes_no) {
            ControllerState.rooted = true;
            if(FloatingWindow.instance.statusHelper != null) {
                FloatingWindow.instance.statusHelper.requestReconnect();
            } else {
                FloatingWindow.instance.deviceHandler.sendEmptyMessage(0);
            }
        }
        ControllerState.rooted = yes_no;
    }

    public static boolean isRooted() {
        return ControllerState.rooted;
    }

    /**
     * Sets the flag, posts 5 to the main handler, updates the combined pad flag and then
     * broadcasts "de". The toast needs FloatingWindow.instance to be set.
     */
    public static void plugInGamepad() {
        if(!ControllerState.gamepadAttached) {
            FloatingWindow.instance.showToast("插入游戏手柄");
            ControllerState.gamepadAttached = true;
            if(FloatingWindow.instance != null) {
                FloatingWindow.instance.mainHandler.sendEmptyMessage(5);
            }
            AppConfig.refreshInputState();
            AppConfig.broadcastAction("de");
        }
    }

    /**
     * The main-handler message depends on the model: x9Type 1 posts 2 or 3 for x9TouchType 0 or 1
     * and nothing for other touch types, and any other x9Type posts 1. FloatingWindow.instance
     * must exist, since the toast and the final event message use it unchecked.
     */
    public static void plugInX9(Context ctx) {
        if(!ControllerState.x9Attached) {
            FloatingWindow.instance.showToast(ControllerState.x9Type == 1 ? "插入黑武士X9E" : "插入黑武士X9");
            ControllerState.x9Attached = true;

            if(FloatingWindow.instance != null) {
                if(ControllerState.x9Type == 1) {//X9E
                    if(ControllerState.x9TouchType == 0)
                        FloatingWindow.instance.mainHandler.sendEmptyMessage(2);
                    else if(ControllerState.x9TouchType == 1)
                        FloatingWindow.instance.mainHandler.sendEmptyMessage(3);
                } else//X9
                    FloatingWindow.instance.mainHandler.sendEmptyMessage(1);
            }

            AppConfig.refreshInputState();
            AppConfig.broadcastAction("x9");

            //上报插入X9
            if(FloatingWindow.instance != null) {
                //默认touch | hall
                int t = 0, h = 0;
                // x9插入外设
                if(ControllerState.x9Attached) {
                    // X9
                    if(ControllerState.x9Type == 0) {
                        t = 0;h = 1;
                    }
                    // X9E
                    else if(ControllerState.x9Type == 1) {
                        t = 1;
                        h = 0;
                    }
                }
                // Example: x9Type 1 gives t = 1 and h = 0, so h == 1 is passed as false and t == 1
                // as true; x9Type 0 gives the reverse, and any other type passes both as false.
                DeviceInfo.reportGameHall(FloatingWindow.instance.getRequestQueue(), false, AppConfig.x9Mode, h == 1, ControllerState.m3Attached, ControllerState.gamepadAttached, t == 1, ctx, true);
            }

            FloatingWindow.instance.eventHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Clears the flag, posts 0 to the main handler, updates the combined pad flag, broadcasts "x9"
     * and posts 1 to the event handler; unlike plugInX9 it sends no report, and every window use
     * is null-checked.
     */
    public static void unplugX9(Context ctx) {
        if(ControllerState.x9Attached) {
            if(FloatingWindow.instance != null)
                FloatingWindow.instance.showToast("拔出黑武士X9");
            ControllerState.x9Attached = false;
            if(FloatingWindow.instance != null) {
                FloatingWindow.instance.mainHandler.sendEmptyMessage(0);
            }
            AppConfig.refreshInputState();
            AppConfig.broadcastAction("x9");
            if(FloatingWindow.instance != null)
                FloatingWindow.instance.eventHandler.sendEmptyMessage(1);
        }

    }

    /**
     * Same sequence as plugInGamepad, with main-handler message 6 and the "ph" action.
     */
    public static void plugInPhone() {
        if(!ControllerState.phoneAttached) {
            FloatingWindow.instance.showToast("连接手机手柄");
            ControllerState.phoneAttached = true;
            if(FloatingWindow.instance != null) {
                FloatingWindow.instance.mainHandler.sendEmptyMessage(6);
            }
            AppConfig.refreshInputState();
            AppConfig.broadcastAction("ph");
        }
    }

    /**
     * Unlike unplugM3 and unplugX9, this calls showToast without a null check, so
     * FloatingWindow.instance must exist.
     */
    public static void unplugPhone() {
        if(ControllerState.phoneAttached) {
            FloatingWindow.instance.showToast("断开手机手柄");
            ControllerState.phoneAttached = false;
            if(FloatingWindow.instance != null) {
                FloatingWindow.instance.mainHandler.sendEmptyMessage(0);
            }
            AppConfig.refreshInputState();
            AppConfig.broadcastAction("ph");
        }
    }

    /**
     * Recomputes anyPadAttached from the X9, gamepad and phone flags, leaving out the M3, and
     * posts 2 to the config handler only when the value changes. Example: plugging in a gamepad
     * while an X9 is attached leaves it true, so no message is sent.
     */
    public static void refreshInputState() {
        boolean act = ControllerState.x9Attached || ControllerState.gamepadAttached || ControllerState.phoneAttached;
        if(ControllerState.anyPadAttached != act) {
            ControllerState.anyPadAttached = act;
            if(FloatingWindow.instance != null)
                FloatingWindow.instance.configHandler.sendEmptyMessage(2);
        }
    }

    //SharedPreferences 保存手机开发者模式
    public static void savePhoneDev(Context ctx, int i) {
        SharedPreferences p = ctx.getSharedPreferences("DevMode", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = p.edit();
        ed.putInt("PhoneDev", i);
        // commit writes synchronously, so the value is stored before the method returns.
        ed.commit();
    }

    /**
     * Returns the value savePhoneDev stored, or 2 if none has been saved.
     */
    public static int getPhoneDevMode(Context ctx) {
        SharedPreferences p = ctx.getSharedPreferences("DevMode", Context.MODE_PRIVATE);
        return p.getInt("PhoneDev", 2);
    }

    /**
     * Same extras as broadcastAction, with the action fixed to "all"; the intent is always built
     * but is sent only through FloatingWindow.instance.
     */
    public static void broadcastAll() {
        Log.d("sender", "Broadcasting message=" + ControllerState.driverVersion);
        Intent intent = new Intent("tormeren_gamepad_service_event");
        intent.putExtra("action", "all");
        intent.putExtra("driver", ControllerState.driverVersion);
        intent.putExtra("m3", ControllerState.m3Attached ? 1 : -1);
        intent.putExtra("x9", ControllerState.x9Attached ? 1 : -1);
        intent.putExtra("ph", ControllerState.phoneAttached ? 1 : -1);

        intent.putExtra("de", ControllerState.gamepadAttached ? "Gamepad" : "");
        intent.putExtra("root", ControllerState.rooted ? -1 : 1);
        intent.putExtra("x9ty", ControllerState.x9Type);
        intent.putExtra("x9et", ControllerState.x9TouchType);
        intent.putExtra("newmsg", newMessageId);
        if(FloatingWindow.instance != null)
            FloatingWindow.instance.sendBroadcast(intent);
    }

    /**
     * Same "all" broadcast as broadcastAll but sent through the caller's context, so it does not
     * need the floating window; a null context sends nothing.
     */
    public static void broadcastState(Context ctx) {
        Log.d("sender", "Broadcasting message=" + ControllerState.driverVersion);
        Intent intent = new Intent("tormeren_gamepad_service_event");
        intent.putExtra("action", "all");
        intent.putExtra("driver", ControllerState.driverVersion);
        intent.putExtra("m3", ControllerState.m3Attached ? 1 : -1);
        intent.putExtra("x9", ControllerState.x9Attached ? 1 : -1);
        intent.putExtra("ph", ControllerState.phoneAttached ? 1 : -1);
        intent.putExtra("de", ControllerState.gamepadAttached ? "Gamepad" : "");
        intent.putExtra("root", ControllerState.rooted ? -1 : 1);
        intent.putExtra("x9ty", ControllerState.x9Type);
        intent.putExtra("x9et", ControllerState.x9TouchType);
        intent.putExtra("newmsg", newMessageId);
        if(ctx != null)
            ctx.sendBroadcast(intent);
    }

    /**
     * Carries only the action extra and no device state.
     */
    public static void broadcastActiveConfig() {
        Intent intent = new Intent("tormeren_gamepad_service_event");
        intent.putExtra("action", "active_config");
        if(FloatingWindow.instance != null)
            FloatingWindow.instance.sendBroadcast(intent);
    }

    /**
     * Builds a fresh list on each call, with one ButtonMapping per gesture descriptor (12 in all);
     * unlike getModeList, nothing is cached.
     */
    public static ArrayList buildGestures() {
        ArrayList gestures = new ArrayList();

        for(int i = 0; i < AppConfig.gestureDescriptors.length; ++i) {
            String descriptor = AppConfig.gestureDescriptors[i];
            GestureItem item = new ButtonMapping(descriptor);
            gestures.add(item);
        }
        return gestures;
    }

    /**
     * On first use, fills the shared modeItems with one JoystickMapping per mode descriptor, then
     * returns that same list each time, so changes made by one caller are seen by later callers.
     * If the list is emptied, the next call rebuilds it.
     */
    public static ArrayList getModeList() {
        if(AppConfig.modeItems.size() <= 0) {
            for(int i = 0; i < AppConfig.modeDescriptors.length; ++i) {
                String descriptor = AppConfig.modeDescriptors[i];
                ActionState item = new JoystickMapping(descriptor);
                AppConfig.modeItems.add(item);
            }
        }
        return AppConfig.modeItems;
    }
}
