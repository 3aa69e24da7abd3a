/*
 * Click listener for the primary toggle; it writes no field itself and leaves the actual change to
 * FloatingController.requestPrimaryOn.
 */
package com.android.motionelf;

import android.view.View;

class PrimaryToggleClickListener implements View.OnClickListener {
    final FloatingController owner;
    PrimaryToggleClickListener(FloatingController ref) {
        this.owner = ref;
    }

    @Override
    public void onClick(View v) {
        // Flips primaryOn by calling requestPrimaryOn with the opposite of its current value.
        if (this.owner.primaryOn) {
            this.owner.requestPrimaryOn(false);
        } else {
            this.owner.requestPrimaryOn(true);
        }
    }
}
