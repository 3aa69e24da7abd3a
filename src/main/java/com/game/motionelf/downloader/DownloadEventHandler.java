/*
 * Bound to the main looper, so listener callbacks run on the UI thread whichever thread called
 * post. With no listener set, the event is dropped.
 */
package com.game.motionelf.downloader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands the download threads' events to the bound listener on the main thread.
 */
class DownloadEventHandler extends Handler {
    final ServiceDownloader owner;

    DownloadEventHandler(ServiceDownloader owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.listener != null) {
            owner.listener.handleMessage(msg);
        }
    }
}
