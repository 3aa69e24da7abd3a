/*
 * Click listener for the motion toggle; it writes no field itself and leaves the actual change to
 * FloatingController.requestMotionOn.
 */
package com.android.motionelf;

import android.view.View;

class MotionToggleClickListener implements View.OnClickListener {
    final FloatingController owner;
    MotionToggleClickListener(FloatingController ref) {
        this.owner = ref;
    }

    @Override
    public void onClick(View v) {
        // Flips motionOn by calling requestMotionOn with the opposite of its current value.
        if (this.owner.motionOn) {
            this.owner.requestMotionOn(false);
        } else {
            this.owner.requestMotionOn(true);
        }
    }
}
