package com.android.motionelf;

import android.view.View;

/**
 * Forwards every click to FloatingController.toggleLMode and holds no state of its own.
 */
class LClickListener implements View.OnClickListener {
    final FloatingController owner;
    LClickListener(FloatingController ref) {
        this.owner = ref;
    }

    @Override
    public void onClick(View v) {
        this.owner.toggleLMode();
    }
}
