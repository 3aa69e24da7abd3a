/*
 * Handles the Yes answer of the TV confirmation by calling selectTv. Unlike the No listener, it
 * does not dismiss the dialog itself.
 */
package com.game.motionelf.activity;

import android.content.DialogInterface;

class ConfirmYesListener implements DialogInterface.OnClickListener {
    final ActivityTutorialStep1 owner;

    ConfirmYesListener(ActivityTutorialStep1 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.selectTv();
    }
}
