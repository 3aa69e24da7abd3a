/*
 * Click listener that finishes the driver-detection activity it holds.
 */
package com.tormeren.help;

import android.view.View;

/**
 * Back: closes the detection screen.
 */
class BackClickListener implements View.OnClickListener {
    final AcitivityDriverDetect activity;

    BackClickListener(AcitivityDriverDetect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
