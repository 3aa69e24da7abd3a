/*
 * One click handler is shared by tutorial step 1's three device items, and it tells them apart by
 * comparing the clicked view with the owner's fields. A view that matches none of them does
 * nothing.
 */
package com.game.motionelf.activity;

import android.view.View;

import com.app.config.AppConfig;

/**
 * TV asks for confirmation first; phone (2) and simulator (3) are saved at once.
 */
class DeviceItemClickListener implements View.OnClickListener {
    final ActivityTutorialStep1 owner;

    DeviceItemClickListener(ActivityTutorialStep1 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // TV saves nothing here; the choice is made only if the dialog's Yes leads to selectTv.
        if (v == this.owner.tvItem) {
            this.owner.showConfirmDialog();
        } else if (v == this.owner.phoneItem) {
            // The stored type and the static AppConfig.deviceType get the same number before the
            // next step opens, so later code in this run sees the choice without reading storage.
            this.owner.saveDeviceType(2);
            AppConfig.deviceType = 2;
            this.owner.goToNextStep();
        } else if (v == this.owner.simulatorItem) {
            this.owner.saveDeviceType(3);
            AppConfig.deviceType = 3;
            this.owner.goToNextStep();
        }
    }
}
