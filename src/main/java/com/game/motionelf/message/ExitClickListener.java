/*
 * The click listener for the exit dialog's three buttons; it forwards the pressed button's
 * constant to MessageCenter.onExit, which decides what happens.
 */
package com.game.motionelf.message;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final MessageCenter center;

    ExitClickListener(MessageCenter center) {
        this.center = center;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        center.onExit(which);
    }
}
