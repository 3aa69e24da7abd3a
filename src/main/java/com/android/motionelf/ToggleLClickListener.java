package com.android.motionelf;

import android.view.View;

class ToggleLClickListener implements View.OnClickListener {
    final FloatingController owner;
    ToggleLClickListener(FloatingController ref) {
        this.owner = ref;
    }

    @Override
    public void onClick(View v) {
        // Flips lOn by calling setLOn with the opposite of its current value.
        if (this.owner.primaryOn) {
            this.owner.setLOn(false);
        } else {
            this.owner.setLOn(true);
        }
    }
}
