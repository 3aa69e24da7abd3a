/*
 * Receiver that only sets the shared AppState.needRefreshAll flag, whatever the intent holds. The
 * flag is a boolean, so several broadcasts before it is read count as one.
 */
package com.game.motionelf.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.game.motionelf.data.AppState;

/**
 * Apps installed or removed, storage mounted or removed: the game lists are rebuilt on the next
 * tick.
 */
class PackageReceiver extends BroadcastReceiver {
    final ActivityMotionelf owner;

    PackageReceiver(ActivityMotionelf owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppState.needRefreshAll = true;
    }
}
