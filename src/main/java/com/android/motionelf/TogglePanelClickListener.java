/*
 * Flips the owner's panel through setPanelVisible: a VISIBLE panelView is hidden, and INVISIBLE or
 * GONE both count as hidden, so the panel is shown.
 */
package com.android.motionelf;

import android.view.View;

class TogglePanelClickListener implements View.OnClickListener {
    final FloatingController owner;
    TogglePanelClickListener(FloatingController ref) {
        this.owner = ref;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.panelView.getVisibility() == View.VISIBLE) {
            this.owner.setPanelVisible(false);
        } else {
            this.owner.setPanelVisible(true);
        }
    }
}
