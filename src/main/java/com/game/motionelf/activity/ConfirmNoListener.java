/*
 * Handles the No answer of tutorial step 1's TV confirmation: the dialog is dismissed first, then
 * the step's onSkip is called.
 */
package com.game.motionelf.activity;

import android.content.DialogInterface;

/**
 * No keeps the device selection open.
 */
class ConfirmNoListener implements DialogInterface.OnClickListener {
    final ActivityTutorialStep1 owner;

    ConfirmNoListener(ActivityTutorialStep1 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.onSkip();
    }
}
