/*
 * Returned from onBind, so a client in the same process can cast it and call getService to reach
 * the downloader directly.
 */
package com.game.motionelf.downloader;

import android.os.Binder;

/**
 * What a bound client gets: the service itself (it runs in the app's process).
 */
public class DownloadBinder extends Binder {
    final ServiceDownloader owner;

    DownloadBinder(ServiceDownloader owner) {
        this.owner = owner;
    }

    public ServiceDownloader getService() {
        return owner;
    }
}
