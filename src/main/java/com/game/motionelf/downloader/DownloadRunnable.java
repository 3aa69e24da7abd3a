/*
 * Runs on its own worker thread per task: connect, check the status and free space, then copy the
 * body in 8 KB chunks while updating the task's size. Cancelling works by polling. cancel on the
 * service sets the task's state, the copy loop checks it before each read, and finish posts
 * nothing once the task is cancelled.
 */
package com.game.motionelf.downloader;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one task's APK over HTTP into its file, keeping its progress, and reports the outcome:
 * 1 done, 100 not enough room (dropped), 300 the server cannot be read now (kept for a retry),
 * 500 the file cannot be written (dropped), 600 the file cannot be created, 700 the address
 * gives no file (dropped).
 */
class DownloadRunnable implements Runnable {
    final ServiceDownloader owner;
    final DownloadTask task;

    DownloadRunnable(ServiceDownloader owner, DownloadTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        // Resets size so progress starts from 0 on a fresh attempt.
        task.state = DownloadTask.STATE_RUNNING;
        task.size = 0;
        InputStream in;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(task.url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // Any status but 200 counts as no file and gives event 700.
            if (connection.getResponseCode() != 200) {
                finish(DownloadTask.STATE_FAILED, 700);
                return;
            }
            // getContentLength gives -1 when the length is unknown. That keeps progress at 0 and
            // passes the space check below.
            task.total = connection.getContentLength();
            in = connection.getInputStream();
        } catch (java.net.MalformedURLException e) {
            finish(DownloadTask.STATE_FAILED, 700);
            return;
        } catch (IOException e) {
            finish(DownloadTask.STATE_FAILED, 300);
            return;
        }

        // Creates the download directory if needed, so its free space can be measured.
        task.file.getParentFile().mkdirs();
        // Example: a total of 50 MB against 30 MB usable stops here. The task is dropped first,
        // and 100 is posted directly because finish would stay silent for a cancelled task.
        if (task.total > task.file.getParentFile().getUsableSpace()) {
            close(in);
            owner.cancel(task.packageName);
            owner.post(100, task.packageName);
            return;
        }
        OutputStream out;
        try {
            out = new FileOutputStream(task.file);
        } catch (IOException e) {
            close(in);
            finish(DownloadTask.STATE_FAILED, 600);
            return;
        }

        byte[] buffer = new byte[8192];
        int n = 0;
        // Checks the volatile state that cancel sets on another thread. A cancel during a blocked
        // read takes effect after that read returns.
        while (task.state != DownloadTask.STATE_CANCELLED) {
            try {
                n = in.read(buffer);
            } catch (IOException e) {
                close(in);
                close(out);
                finish(DownloadTask.STATE_FAILED, 300);
                return;
            }
            // -1 marks the end of the body.
            if (n < 0) {
                break;
            }
            try {
                out.write(buffer, 0, n);
            } catch (IOException e) {
                close(in);
                close(out);
                finish(DownloadTask.STATE_FAILED, 500);
                return;
            }
            task.size += n;
        }
        close(in);
        close(out);
        // cancel already removed the task and deleted its file; this delete also removes whatever
        // was written after that.
        if (task.state == DownloadTask.STATE_CANCELLED) {
            task.file.delete();
            return;
        }
        finish(DownloadTask.STATE_DONE, 1);
    }

    /**
     * Leaves a cancelled task unchanged and sends no event, so the listener is not told about a
     * download that was dropped.
     */
    private void finish(int state, int event) {
        if (task.state != DownloadTask.STATE_CANCELLED) {
            task.state = state;
            owner.post(event, task.packageName);
        }
    }

    /**
     * Close errors are ignored because the outcome is already decided.
     */
    private static void close(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
        }
    }
}
