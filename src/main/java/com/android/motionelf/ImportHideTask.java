/*
 * Delayed task that removes the import dialog's overlay from the window manager.
 */
package com.android.motionelf;

class ImportHideTask implements Runnable
{
    final ConfigListDialog dialog;

    ImportHideTask(ConfigListDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        dialog.removeView();
    }
}
