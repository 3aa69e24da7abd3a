/*
 * Handler that opens main-screen pages from a Bundle; other what values are ignored.
 */
package com.game.motionelf.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Opens a page (what 1, obj Bundle: "fragment" the page index, the bundle is the page's data).
 */
class NavigationHandler extends Handler {
    final ActivityMotionelf owner;

    NavigationHandler(ActivityMotionelf owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            Bundle bundle = (Bundle) msg.obj;
            // obj must be a Bundle or the cast throws, and a missing "fragment" key gives page 0.
            // The whole bundle, key included, is passed on as the page's data.
            owner.switchFragment(bundle.getInt("fragment"), bundle);
        }
    }
}
