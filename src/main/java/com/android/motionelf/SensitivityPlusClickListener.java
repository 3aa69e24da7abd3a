/*
 * Plus button of the panel's sensitivity row: raises the edited value by one, stopping at 255 (see
 * adjustValue).
 */
package com.android.motionelf;

import android.view.View;

class SensitivityPlusClickListener implements View.OnClickListener {
    final SelfDefineConfigPanel owner;
    SensitivityPlusClickListener(SelfDefineConfigPanel ref) {
        this.owner = ref;
    }

    @Override
    public void onClick(View v) {
        this.owner.adjustValue(true);
    }
}
