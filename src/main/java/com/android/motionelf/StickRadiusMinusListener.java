/*
 * Click listener for the radius minus button. Each click calls the panel presenter's zoomOut once,
 * and no bound is kept here.
 */
package com.android.motionelf;

import android.view.View;

class StickRadiusMinusListener implements View.OnClickListener {
    final SelfDefineConfigPanel owner;
    StickRadiusMinusListener(SelfDefineConfigPanel ref) {
        this.owner = ref;
    }

    @Override
    public void onClick(View v) {
        // presenter starts null, so bind must have run before this button is clicked.
        this.owner.presenter.zoomOut();
    }
}
