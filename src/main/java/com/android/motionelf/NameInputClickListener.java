/*
 * Confirm handler: posts the entered name for the current slot, then hides the dialog or schedules
 * its removal.
 */
package com.android.motionelf;

import android.view.View;

class NameInputClickListener implements android.view.View.OnClickListener
{
    final NameInputDialog dialog;

    NameInputClickListener(NameInputDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.sendResult();
        dialog.hideAfterConfirm();
    }
}
