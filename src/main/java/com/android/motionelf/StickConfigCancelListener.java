/*
 * Click listener for the panel's cancel button. It holds only the panel reference and delegates to
 * scheduleDismiss.
 */
package com.android.motionelf;

import android.view.View;

class StickConfigCancelListener implements View.OnClickListener {
    final SelfDefineConfigPanel owner;
    StickConfigCancelListener(SelfDefineConfigPanel ref) {
        this.owner = ref;
    }

    @Override
    public void onClick(View v) {
        // Closes without applySelection, so the action keeps its earlier values.
        this.owner.scheduleDismiss();
    }
}
