/*
 * Posts -1 to the result handler before hiding the save-as dialog, so the receiver sees a cancel.
 */
package com.android.motionelf;

import android.view.View;

class SaveAsCancelListener implements View.OnClickListener
{
    final ConfigSaveDialog dialog;

    SaveAsCancelListener(ConfigSaveDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.resultHandler.sendEmptyMessage(-1);
        dialog.hideAfterConfirm();
    }
}
