package com.android.motionelf;

import android.view.View;

class ToggleNClickListener implements View.OnClickListener {
    final FloatingController owner;
    ToggleNClickListener(FloatingController ref) {
        this.owner = ref;
    }

    @Override
    public void onClick(View v) {
        // Flips nOn by calling setNOn with the opposite of its current value.
        if (this.owner.airmouseOn) {
            this.owner.setNOn(false);
        } else {
            this.owner.setNOn(true);
        }
    }
}
