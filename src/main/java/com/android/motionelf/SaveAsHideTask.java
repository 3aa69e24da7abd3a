/*
 * Delayed task that removes the save-as overlay from the window manager.
 */
package com.android.motionelf;

class SaveAsHideTask implements Runnable
{
    final ConfigSaveDialog dialog;

    SaveAsHideTask(ConfigSaveDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        dialog.removeView();
    }
}
