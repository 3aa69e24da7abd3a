/*
 * A Handler that calls the owning FragmentGameManager's refresh() for every message it receives,
 * whatever its what or data.
 */
package com.game.motionelf.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * AppManager's lists changed: my games shows them again.
 */
class GameListHandler extends Handler {
    final FragmentGameManager owner;

    GameListHandler(FragmentGameManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.refresh();
    }
}
