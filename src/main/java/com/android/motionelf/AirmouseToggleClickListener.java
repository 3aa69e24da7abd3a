/*
 * Click listener for the air-mouse toggle; it writes no field itself and leaves the actual change
 * to FloatingController.requestAirmouseOn.
 */
package com.android.motionelf;

import android.view.View;

class AirmouseToggleClickListener implements View.OnClickListener {
    final FloatingController owner;
    AirmouseToggleClickListener(FloatingController ref) {
        this.owner = ref;
    }

    @Override
    public void onClick(View v) {
        // Flips airmouseOn by calling requestAirmouseOn with the opposite of its current value.
        if (this.owner.airmouseOn) {
            this.owner.requestAirmouseOn(false);
        } else {
            this.owner.requestAirmouseOn(true);
        }
    }
}
