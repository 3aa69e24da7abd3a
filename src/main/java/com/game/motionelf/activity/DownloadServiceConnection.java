/*
 * ServiceConnection for the download service. The connected ServiceDownloader goes into two
 * references, the main screen's and AppManager's, and the main screen is set as its listener. A
 * disconnect clears both references again.
 */
package com.game.motionelf.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.game.motionelf.downloader.DownloadBinder;
import com.game.motionelf.downloader.ServiceDownloader;
import com.game.motionelf.manager.AppManager;

/**
 * The bound download service: handed to the main screen and AppManager, its events go to the
 * main screen.
 */
class DownloadServiceConnection implements ServiceConnection {
    final ActivityMotionelf owner;

    DownloadServiceConnection(ActivityMotionelf owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // A binder of any other type is ignored, which leaves both downloader references as they
        // were.
        if (!(binder instanceof DownloadBinder)) {
            return;
        }
        ServiceDownloader service = ((DownloadBinder) binder).getService();
        owner.downloader = service;
        AppManager.getInstance().downloader = service;
        // The listener is set after both references are filled, so callbacks from the service
        // already find the downloader in place.
        service.setListener(owner);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Both references are cleared together, so neither the screen nor AppManager keeps a
        // service that has gone away.
        owner.downloader = null;
        AppManager.getInstance().downloader = null;
    }
}
