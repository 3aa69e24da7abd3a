/*
 * Whatever its what value, any message makes the add-app screen rebuild its list through
 * updateAppList.
 */
package com.game.motionelf.activity;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final ActivityAppAdd owner;

    RefreshHandler(ActivityAppAdd owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.updateAppList();
    }
}
