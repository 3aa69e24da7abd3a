/*
 * Shows a full-screen overlay where the user names a save slot. createView builds it hidden.
 * showForSlot makes it visible, records the slot, and fills in either the given name or a default
 * built from the one-based slot number. On confirm, sendResult posts a message to resultHandler
 * with what set to the slot and the text as its object.
 */
package com.android.motionelf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.tormeren.common.TVButton;
import com.tormeren.common.TVEditText;
import com.game.motionelf.R;

public class NameInputDialog
{
    private View rootView = null;
    private TVButton confirmButton = null;
    private TVEditText nameEdit = null;
    private Context context = null;
    private WindowManager windowManager = null;
    private Handler resultHandler = null;
    /**
     * Zero-based slot, sent back as the message code.
     */
    private int slotIndex = 0;

    public NameInputDialog(Context context, WindowManager windowManager, Handler resultHandler)
    {
        this.context = context;
        this.windowManager = windowManager;
        this.resultHandler = resultHandler;
    }

    final void sendResult()
    {
        Message message = new Message();
        message.what = this.slotIndex;
        message.obj = this.nameEdit.getText().toString();
        this.resultHandler.sendMessage(message);
    }

    public void createView()
    {
        this.rootView = View.inflate(this.context, R.layout.selfdefine_x9_entername, null);
        
        this.nameEdit = (TVEditText)this.rootView.findViewById(R.id.txt_enter_name);
        this.confirmButton = (TVButton)this.rootView.findViewById(R.id.btn_confirm);
        LayoutParams localLayoutParams = new LayoutParams();
        localLayoutParams.type = LayoutParams.TYPE_PHONE;
        localLayoutParams.flags |= LayoutParams.FLAG_NOT_TOUCH_MODAL;
        localLayoutParams.gravity = Gravity.CENTER;
        localLayoutParams.width = LayoutParams.FILL_PARENT;
        localLayoutParams.height = LayoutParams.FILL_PARENT;
        localLayoutParams.format = PixelFormat.TRANSPARENT;
        this.windowManager.addView(this.rootView, localLayoutParams);
        
        this.confirmButton.setOnClickListener(new NameInputClickListener(this));
        // Starts hidden so that only showForSlot reveals it.
        this.rootView.setVisibility(View.GONE); // Initially hidden
    }

    public void showForSlot(int slot, String name)
    {
        // createView must have run, since nameEdit below is set only there.
        if (this.rootView != null)
        {
            this.rootView.setVisibility(View.VISIBLE);
        }

        String text = name;
        this.slotIndex = slot;
        // Null or empty names get the default; for example, slot 0 passes 1 into the format
        // string.
        if (name == null || name.equals(""))
        {
            text = String.format(this.context.getResources().getString(R.string.cfg_save_as_format5), slot + 1);
        }
        this.nameEdit.setText(text);
    }

    public void hide()
    {
        if (this.rootView != null)
        {
            this.rootView.setVisibility(View.GONE);
        }
    }

    public void hideAfterConfirm()
    {
        // The overlay is only hidden when AppConfig.x9Connected is set. Otherwise it is removed
        // after 100 ms, and createView must run again before showForSlot.
        if (AppConfig.x9Connected)
        {
            hide();
        }
        else
        {
            (new Handler()).postDelayed(new NameInputHideTask(this), 100L);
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
