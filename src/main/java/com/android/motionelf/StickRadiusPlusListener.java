/*
 * Click listener for the radius plus button. Each click calls the panel presenter's zoomIn once,
 * and no bound is kept here.
 */
package com.android.motionelf;

import android.view.View;

class StickRadiusPlusListener implements View.OnClickListener {
    final SelfDefineConfigPanel owner;
    StickRadiusPlusListener(SelfDefineConfigPanel ref) {
        this.owner = ref;
    }

    @Override
    public void onClick(View v) {
        // presenter starts null, so bind must have run before this button is clicked.
        this.owner.presenter.zoomIn();
    }
}
