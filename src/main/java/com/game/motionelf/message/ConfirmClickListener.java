/*
 * Relays a dialog button press to MessageCenter.onConfirm, along with the action id and data
 * captured at construction.
 */
package com.game.motionelf.message;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final MessageCenter center;
    final int actionId;
    final String data;

    ConfirmClickListener(MessageCenter center, int actionId, String data) {
        this.center = center;
        this.actionId = actionId;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button yields true, so negative or neutral presses both report false.
        center.onConfirm(actionId, data, which == DialogInterface.BUTTON_POSITIVE);
    }
}
