/*
 * Touch handler of step 1's device items. Every touch event, moves and lifts included, asks for
 * focus on the touched view.
 */
package com.game.motionelf.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touched device item takes the focus, as a remote would give it; the click still follows.
 */
class DeviceItemTouchListener implements View.OnTouchListener {
    final ActivityTutorialStep1 owner;

    DeviceItemTouchListener(ActivityTutorialStep1 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.requestFocus();
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // and delivers the click.
        return false;
    }
}
