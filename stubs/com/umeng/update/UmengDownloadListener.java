package com.umeng.update;

/**
 * Stand-in for the Umeng self-update SDK's download callback (the SDK is not served by any
 * registry). The stand-in UmengUpdateAgent finds no update, so it never downloads.
 */
public interface UmengDownloadListener {

    void onDownloadEnd(int result, String file);
}
