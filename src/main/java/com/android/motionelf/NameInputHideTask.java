/*
 * Delayed task that removes the name-entry overlay from the window manager.
 */
package com.android.motionelf;

class NameInputHideTask implements Runnable
{
    final NameInputDialog dialog;

    NameInputHideTask(NameInputDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        dialog.removeView();
    }
}
