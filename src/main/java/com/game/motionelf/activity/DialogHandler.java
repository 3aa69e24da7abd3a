/*
 * Main-thread handler that turns the downloader's requests into the main screen's confirmation
 * dialogs; any other what value is dropped.
 */
package com.game.motionelf.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Confirmations the downloader asks for (obj = package name): 5 uninstall, 6 cancel a download.
 */
class DialogHandler extends Handler {
    final ActivityMotionelf owner;

    DialogHandler(ActivityMotionelf owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 5) {
            // msg.obj must be a String or null, or the cast throws.
            owner.showUninstallDialog((String) msg.obj);
        } else if (msg.what == 6) {
            owner.showCancelDownloadDialog((String) msg.obj);
        }
    }
}
