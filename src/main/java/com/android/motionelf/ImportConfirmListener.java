/*
 * Closes the import dialog and posts selectedIndex to its result handler. The value is 0 if no row
 * was clicked.
 */
package com.android.motionelf;

import android.view.View;

class ImportConfirmListener implements View.OnClickListener
{
    final ConfigListDialog dialog;

    ImportConfirmListener(ConfigListDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.hideAfterConfirm();
        dialog.resultHandler.sendEmptyMessage(dialog.selectedIndex);
    }
}
