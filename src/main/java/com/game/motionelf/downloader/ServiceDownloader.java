/*
 * Keeps tasks in insertion order, keyed by package name, one per package. download checks for a
 * live task, registers the new one and starts its thread. cancel removes a task and flags it so
 * its thread stops. Events from the threads go through post to the main-thread handler and then to
 * the listener.
 */
package com.game.motionelf.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.game.motionelf.listener.MessageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Background download service for game APKs. The main screen binds it; each task runs on its own
 * thread, and the events (1 done, 100..700 failures, 50000 asked again while under way: offer to
 * cancel it) go to the listener with the package name as obj.
 */
public class ServiceDownloader extends Service {
    private final IBinder binder = new DownloadBinder(this);
    private final Handler eventHandler = new DownloadEventHandler(this);
    /**
     * A finished or failed task stays here until a new download of the same package replaces it or
     * it is cancelled.
     */
    private final LinkedHashMap tasks = new LinkedHashMap();
    MessageListener listener = null;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    /** Starts the task; a package already waiting or under way asks whether to cancel it instead. */
    public synchronized void download(DownloadTask task) {
        DownloadTask old = (DownloadTask) tasks.get(task.packageName);
        // Done, failed or cancelled entries are replaced, so a failed download can be retried with
        // a new task.
        if (old != null && (old.state == DownloadTask.STATE_WAITING || old.state == DownloadTask.STATE_RUNNING)) {
            post(50000, task.packageName);
            return;
        }
        // The file is named after the package, so a new download of the same package overwrites
        // the old file.
        task.file = new File(getDownloadDir(), task.packageName + ".apk");
        task.state = DownloadTask.STATE_WAITING;
        tasks.put(task.packageName, task);
        new Thread(new DownloadRunnable(this, task)).start();
    }

    /** Stops the package's download if it runs and drops it with its file. */
    public synchronized void cancel(String packageName) {
        DownloadTask task = (DownloadTask) tasks.remove(packageName);
        if (task != null) {
            // The worker polls this flag. The file is deleted now, and again by the worker when it
            // stops.
            task.state = DownloadTask.STATE_CANCELLED;
            task.file.delete();
        }
    }

    public synchronized DownloadTask getTask(String packageName) {
        return (DownloadTask) tasks.get(packageName);
    }

    public synchronized ArrayList getTasks() {
        // Returns a copy, so callers can iterate it while tasks change.
        return new ArrayList(tasks.values());
    }

    File getDownloadDir() {
        File dir = getExternalFilesDir("download");
        // getExternalFilesDir returns null when external storage is unavailable; internal storage
        // is used then.
        return dir != null ? dir : new File(getFilesDir(), "download");
    }

    void post(int what, String packageName) {
        Message message = eventHandler.obtainMessage(what, packageName);
        eventHandler.sendMessage(message);
    }
}
