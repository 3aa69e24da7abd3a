/*
 * Click listener that calls openUninstall on the detection activity it holds.
 */
package com.tormeren.help;

import android.view.View;

/**
 * Uninstall: opens the driver screen in uninstall mode (TV only).
 */
class UninstallClickListener implements View.OnClickListener {
    final AcitivityDriverDetect activity;

    UninstallClickListener(AcitivityDriverDetect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openUninstall();
    }
}
