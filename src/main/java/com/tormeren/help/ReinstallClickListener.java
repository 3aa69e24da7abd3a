/*
 * Click listener that calls openDriverActivation on the detection activity it holds.
 */
package com.tormeren.help;

import android.view.View;

/**
 * Reinstall or activate: opens the driver screen.
 */
class ReinstallClickListener implements View.OnClickListener {
    final AcitivityDriverDetect activity;

    ReinstallClickListener(AcitivityDriverDetect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openDriverActivation();
    }
}
