/*
 * Posts selectedSlot, which is -1 if no slot was clicked, then hides the save-as dialog or
 * schedules its removal.
 */
package com.android.motionelf;

import android.view.View;

class SaveAsConfirmListener implements View.OnClickListener
{
    final ConfigSaveDialog dialog;

    SaveAsConfirmListener(ConfigSaveDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.resultHandler.sendEmptyMessage(dialog.selectedSlot);
        dialog.hideAfterConfirm();
    }
}
