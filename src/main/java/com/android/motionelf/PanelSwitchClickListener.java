/*
 * Switches the owner's overlay from the config layout to the button layout by hiding the first and
 * showing the second.
 */
package com.android.motionelf;

import android.view.View;

class PanelSwitchClickListener implements View.OnClickListener {
    final FloatingController owner;
    PanelSwitchClickListener(FloatingController ref) {
        this.owner = ref;
    }

    @Override
    public void onClick(View v) {
        owner.configLayout.setVisibility(View.GONE);
        owner.buttonLayout.setVisibility(View.VISIBLE);
    }
}
