/*
 * Closes the import dialog and posts -1, the cancel value, to its result handler.
 */
package com.android.motionelf;

import android.view.View;

class ImportCancelListener implements View.OnClickListener
{
    final ConfigListDialog dialog;

    ImportCancelListener(ConfigListDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.hideAfterConfirm();
        dialog.resultHandler.sendEmptyMessage(-1);
    }
}
