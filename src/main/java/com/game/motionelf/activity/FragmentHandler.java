/*
 * Handler the pages use to reach the main screen. Each request is carried out on the handler's
 * thread, and unknown what codes are ignored.
 */
package com.game.motionelf.activity;

import android.os.Handler;
import android.os.Message;

/**
 * What the pages ask of the main screen: 0 back, 1 open page arg1 with data obj, 2 load the
 * server list named by the data's "method" with the parameters obj.
 */
class FragmentHandler extends Handler {
    final ActivityMotionelf owner;

    FragmentHandler(ActivityMotionelf owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            owner.popFragment();
        } else if (msg.what == 1) {
            owner.switchFragment(msg.arg1, msg.obj);
        } else if (msg.what == 2) {
            // getData gives an empty Bundle when none was set, so a message without "method"
            // passes a null name on.
            owner.loadListData(msg.getData().getString("method"), msg.obj);
        }
    }
}
