package com.android.motionelf;

import android.view.View;

/**
 * Forwards every click to FloatingController.toggleK and holds no state of its own.
 */
class KClickListener implements View.OnClickListener {
    final FloatingController owner;
    KClickListener(FloatingController ref) {
        this.owner = ref;
    }

    @Override
    public void onClick(View v) {
        this.owner.toggleK();
    }
}
