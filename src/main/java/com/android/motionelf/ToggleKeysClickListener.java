/*
 * FloatingController builds this listener. The clicked view is ignored, so one instance can serve
 * any number of views with the same toggleKeysVisible call.
 */
package com.android.motionelf;

import android.view.View;

/**
 * Forwards every click to FloatingController.toggleKeysVisible and holds no state of its own.
 */
class ToggleKeysClickListener implements View.OnClickListener {
    final FloatingController owner;
    ToggleKeysClickListener(FloatingController ref) {
        this.owner = ref;
    }

    @Override
    public void onClick(View v) {
        this.owner.toggleKeysVisible();
    }
}
