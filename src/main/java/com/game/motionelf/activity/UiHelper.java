/*
 * Owned by the main screen, whose code calls refresh when the network state may have changed.
 */
package com.game.motionelf.activity;

import android.view.View;

import com.app.config.AppConfig;
import com.game.motionelf.R;

/**
 * Shows the network state (AppConfig.networkState: 1 connected, -1 not) and reloads the user's data
 * when the connection comes back.
 */
class UiHelper {
    final ActivityMotionelf owner;
    /**
     * Remembers whether the last refresh saw no connection; it starts false, so being connected at
     * the first refresh reloads nothing.
     */
    private boolean offline = false;
    private boolean released = false;

    UiHelper(ActivityMotionelf owner) {
        this.owner = owner;
    }

    void refresh() {
        // After release, refresh no longer touches the views or reloads data.
        if (released) {
            return;
        }
        // Any value other than 1, including 0, counts as offline.
        boolean connected = AppConfig.networkState == 1;
        owner.findViewById(R.id.tv_network_state).setVisibility(connected ? View.GONE : View.VISIBLE);
        // Example: offline at one refresh, then connected at the next, reloads the data once; each
        // further connected refresh does not.
        if (connected && offline) {
            owner.refreshLocalData();
        }
        offline = !connected;
    }

    void release() {
        released = true;
    }
}
