/*
 * Toggles mode from the clicked view's tag, which must be a non-null String. "on" deactivates,
 * sends mode 1 and sets modeState to 2; any other tag activates, sends 0 and sets modeState to 1.
 */
package com.android.motionelf;

import android.view.View;

class ToggleStateClickListener implements View.OnClickListener {
    final FloatingController owner;
    ToggleStateClickListener(FloatingController ref) {
        this.owner = ref;
    }

    @Override
    public void onClick(View v) {
        if (((String) v.getTag()).equals("on")) {
            this.owner.setModeActive(false);
            this.owner.sendMode(1);
            this.owner.modeState = 2;
        } else {
            this.owner.setModeActive(true);
            this.owner.sendMode(0);
            this.owner.modeState = 1;
        }
    }
}
