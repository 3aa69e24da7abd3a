package com.android.motionelf;

import android.view.View;

/**
 * Forwards every click to FloatingController.toggleN and holds no state of its own.
 */
class NClickListener implements View.OnClickListener {
    final FloatingController owner;
    NClickListener(FloatingController ref) {
        this.owner = ref;
    }

    @Override
    public void onClick(View v) {
        this.owner.toggleN();
    }
}
