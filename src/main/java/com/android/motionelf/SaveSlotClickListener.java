/*
 * Handles clicks on the three slot buttons. It records the chosen zero-based slot and relabels
 * every button, marking the chosen one red and restoring the other two to white.
 */
package com.android.motionelf;

import android.view.View;

import com.game.motionelf.R;

class SaveSlotClickListener implements View.OnClickListener
{
    final ConfigSaveDialog dialog;

    SaveSlotClickListener(ConfigSaveDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Clicks from views with other ids change nothing.
            default:
                break;

            case R.id.btn_save1:
                // selectedSlot must match the index passed to markSlotSelected, because confirm sends
                // it.
                dialog.selectedSlot = 0;
                dialog.markSlotSelected(dialog.slot1Button, 0);
                dialog.updateSlotLabel(dialog.slot2Button, 1);
                dialog.updateSlotLabel(dialog.slot3Button, 2);
                break;

            case R.id.btn_save2:
                // For example, the second button sets slot 1, and only slot2Button is drawn in
                // red.
                dialog.selectedSlot = 1;
                dialog.updateSlotLabel(dialog.slot1Button, 0);
                dialog.markSlotSelected(dialog.slot2Button, 1);
                dialog.updateSlotLabel(dialog.slot3Button, 2);
                break;

            case R.id.btn_save3:
                dialog.selectedSlot = 2;
                dialog.updateSlotLabel(dialog.slot1Button, 0);
                dialog.updateSlotLabel(dialog.slot2Button, 1);
                dialog.markSlotSelected(dialog.slot3Button, 2);
                break;
        }
    }
}
