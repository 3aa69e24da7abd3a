/*
 * Listener for the self-update download. It hands the finished file to the package installer,
 * which needs the APK MIME type to handle it.
 */
package com.game.motionelf.activity;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Self-update download: a finished download is handed to the package installer.
 */
class UpdateDownloadListener implements com.umeng.update.UmengDownloadListener {
    final ActivityMotionelf owner;

    UpdateDownloadListener(ActivityMotionelf owner) {
        this.owner = owner;
    }

    @Override
    public void onDownloadEnd(int result, String file) {
        // Whether the installer opens depends on the file existing as a regular file; result is
        // not consulted.
        if (file != null && new File(file).isFile()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(file)), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.startActivity(intent);
        }
    }
}
