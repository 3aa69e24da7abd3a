/*
 * Click listener for the panel's confirm button. It holds only the panel reference and calls
 * applySelection, then scheduleDismiss.
 */
package com.android.motionelf;

import android.view.View;

class StickConfigConfirmListener implements View.OnClickListener {
    final SelfDefineConfigPanel owner;
    StickConfigConfirmListener(SelfDefineConfigPanel ref) {
        this.owner = ref;
    }

    @Override
    public void onClick(View v) {
        // The selection is written to the action before the delayed close starts.
        this.owner.applySelection();
        this.owner.scheduleDismiss();
    }
}
