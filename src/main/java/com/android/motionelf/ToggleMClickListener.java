package com.android.motionelf;

import android.view.View;

class ToggleMClickListener implements View.OnClickListener {
    final FloatingController owner;
    ToggleMClickListener(FloatingController ref) {
        this.owner = ref;
    }

    @Override
    public void onClick(View v) {
        // Flips mOn by calling setMOn with the opposite of its current value.
        if (this.owner.motionOn) {
            this.owner.setMOn(false);
        } else {
            this.owner.setMOn(true);
        }
    }
}
