/*
 * Shows a full-screen save-as overlay with three slot buttons backed by the first three
 * ConfigEntry objects passed to setEntries. Clicking a slot (SaveSlotClickListener) records
 * selectedSlot and relabels all three buttons, with the chosen one in red. Confirm posts
 * selectedSlot to resultHandler and cancel posts -1. createView must run before setEntries, which
 * otherwise does nothing.
 */
package com.android.motionelf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.tormeren.common.TVButton;
import com.game.motionelf.R;

import java.util.ArrayList;

public class ConfigSaveDialog
{
    public View rootView = null;
    public TVButton confirmButton = null;
    public TVButton cancelButton = null;
    public TVButton slot1Button = null;
    public TVButton slot2Button = null;
    public TVButton slot3Button = null;
    private Context context = null;
    private WindowManager windowManager = null;
    Handler resultHandler = null;
    private ArrayList entries = new ArrayList();
    /**
     * One listener serves all three slot buttons and tells them apart by view id.
     */
    private View.OnClickListener slotClickListener = new SaveSlotClickListener(this);
    /**
     * -1 means no slot has been picked yet, so confirming before any click posts the same value as
     * cancel.
     */
    int selectedSlot = -1;

    public ConfigSaveDialog(Context context, WindowManager windowManager, Handler resultHandler)
    {
        this.context = context;
        this.windowManager = windowManager;
        this.resultHandler = resultHandler;
    }

    /**
     * Updates a config slot button label based on entry data.
     */
    final void updateSlotLabel(TVButton button, int index)
    {
        // Needs at least index + 1 entries. setEntries reads indexes 0 to 2, so a list with fewer
        // than three entries makes this get throw.
        ConfigEntry entry = (ConfigEntry)this.entries.get(index);
        String label;
        // An enabled entry shows its name plus a fixed suffix. Otherwise a format string gets the
        // one-based slot number, so index 2 is labelled with 3.
        if (entry.isEnabled())
        {
            String suffix = this.context.getResources().getString(R.string.cfg_save_as_format6);
            // Concatenating with an empty string turns a null name into the text "null" instead of
            // throwing.
            String name = "" + entry.getName();
            label = name + suffix;
        }
        else
        {
            label = String.format(this.context.getResources().getString(R.string.cfg_save_as_format1), index + 1);
        }
        button.setText(label);
        // White marks an unselected slot; markSlotSelected uses red.
        button.setTextColor(Color.WHITE);
    }

    public void hide()
    {
        if (this.rootView != null)
        {
            this.rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Marks a config slot button as selected, with its label in red.
     */
    public void markSlotSelected(TVButton button, int index)
    {
        ConfigEntry entry = (ConfigEntry)this.entries.get(index);
        String label;

        // Same label rules as updateSlotLabel, but the empty-slot text comes from a different
        // format string.
        if (entry.isEnabled())
        {
            String name = "" + entry.getName();
            String suffix0 = this.context.getResources().getString(R.string.cfg_save_as_format6);
            label = name + suffix0;
            // Result unused
            this.context.getResources().getString(R.string.cfg_save_as_format7);
        }
        else
        {
            label = String.format(this.context.getResources().getString(R.string.cfg_save_as_format2), index + 1);
        }

        button.setText(label);
        button.setTextColor(Color.RED);
    }

    public void setEntries(ArrayList entryList)
    {
        if (this.rootView != null)
        {
            this.entries.clear();
            this.entries.addAll(entryList);
            // Labels are refreshed before the view is made visible, so names from an earlier call
            // are not shown.
            this.updateSlotLabel(this.slot1Button, 0);
            this.updateSlotLabel(this.slot2Button, 1);
            this.updateSlotLabel(this.slot3Button, 2);
            this.rootView.setVisibility(View.VISIBLE);
        }
    }

    public void createView()
    {
        this.rootView = View.inflate(this.context, R.layout.selfdefine_x9_saveas, null);
        
        this.slot1Button = (TVButton)this.rootView.findViewById(R.id.btn_save1);
        this.slot2Button = (TVButton)this.rootView.findViewById(R.id.btn_save2);
        this.slot3Button = (TVButton)this.rootView.findViewById(R.id.btn_save3);
        this.slot1Button.setOnClickListener(this.slotClickListener);
        this.slot2Button.setOnClickListener(this.slotClickListener);
        this.slot3Button.setOnClickListener(this.slotClickListener);
        this.confirmButton = (TVButton)this.rootView.findViewById(R.id.btn_confirm);
        this.cancelButton = (TVButton)this.rootView.findViewById(R.id.btn_cancel);
        
        LayoutParams layoutParams = new LayoutParams();
        layoutParams.type = LayoutParams.TYPE_PHONE;
        layoutParams.flags |= LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = LayoutParams.FILL_PARENT;
        layoutParams.height = LayoutParams.FILL_PARENT;
        layoutParams.format = PixelFormat.TRANSPARENT;
        this.windowManager.addView(this.rootView, layoutParams);
        
        this.confirmButton.setOnClickListener(new SaveAsConfirmListener(this));
        this.cancelButton.setOnClickListener(new SaveAsCancelListener(this));
    }

    public void hideAfterConfirm()
    {
        // The overlay is only hidden when AppConfig.x9Connected is set. Otherwise it is removed
        // after 100 ms, and createView must run again before setEntries can show it.
        if (AppConfig.x9Connected)
        {
            this.hide();
        }
        else
        {
            (new Handler()).postDelayed(new SaveAsHideTask(this), 100L);
        }
    }

    public void removeView()
    {
        if (this.rootView != null)
        {
            this.windowManager.removeView(this.rootView);
            this.rootView = null;
        }
    }
}
