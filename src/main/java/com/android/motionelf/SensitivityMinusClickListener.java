/*
 * Minus button of the panel's sensitivity row: lowers the edited value by one, stopping at 1 (see
 * adjustValue).
 */
package com.android.motionelf;

import android.view.View;

class SensitivityMinusClickListener implements View.OnClickListener {
    final SelfDefineConfigPanel owner;
    SensitivityMinusClickListener(SelfDefineConfigPanel ref) {
        this.owner = ref;
    }

    @Override
    public void onClick(View v) {
        this.owner.adjustValue(false);
    }
}
