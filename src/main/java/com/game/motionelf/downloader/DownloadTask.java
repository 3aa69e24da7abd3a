/*
 * Tracks one download. The worker thread updates size, total and state. state is volatile because
 * cancel sets it from another thread while the worker polls it.
 */
package com.game.motionelf.downloader;

import java.io.File;

/**
 * One game download: where it comes from, where the APK goes and how far it got.
 */
public class DownloadTask {
    public static final int STATE_WAITING = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_CANCELLED = 4;

    public String packageName;
    public String gameName;
    public String url;
    public String channel;
    public File file;
    public long size = 0;
    public long total = 0;
    public volatile int state = STATE_WAITING;

    public DownloadTask(String packageName, String gameName, String url, String channel) {
        this.packageName = packageName;
        this.gameName = gameName;
        this.url = url;
        this.channel = channel;
    }

    /** Percent done, 0 while the length is unknown. */
    public int getProgress() {
        // Example: 25 of 200 bytes gives 2500 / 200 = 12 percent, rounded down. A total of -1 or 0
        // gives 0.
        return total > 0 ? (int) (size * 100 / total) : 0;
    }
}
