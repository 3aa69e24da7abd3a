/*
 * FloatingController builds this listener. The clicked view is ignored, so one instance can serve
 * any number of views with the same toggleExpanded call.
 */
package com.android.motionelf;

import android.view.View;

/**
 * Forwards every click to FloatingController.toggleExpanded and holds no state of its own.
 */
class ToggleExpandedClickListener implements View.OnClickListener {
    final FloatingController owner;
    ToggleExpandedClickListener(FloatingController ref) {
        this.owner = ref;
    }

    @Override
    public void onClick(View v) {
        this.owner.toggleExpanded();
    }
}
