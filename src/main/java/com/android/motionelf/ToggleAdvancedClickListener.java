/*
 * FloatingController builds this listener. The clicked view is ignored, so one instance can serve
 * any number of views with the same toggleAdvanced call.
 */
package com.android.motionelf;

import android.view.View;

/**
 * Forwards every click to FloatingController.toggleAdvanced and holds no state of its own.
 */
class ToggleAdvancedClickListener implements View.OnClickListener {
    final FloatingController owner;
    ToggleAdvancedClickListener(FloatingController ref) {
        this.owner = ref;
    }

    @Override
    public void onClick(View v) {
        this.owner.toggleAdvanced();
    }
}
