/*
 * Shows a full-screen overlay that lists config items to import, with confirm and cancel buttons
 * and a description pane. createView must run first: it inflates the layout, adds it to the window
 * manager and wires the adapter and listeners. setItems, hide and removeView do nothing while
 * rootView is null. The chosen position lives in selectedIndex. The item click listener writes it,
 * and both the adapter (when drawing) and the confirm listener (which posts it to resultHandler)
 * read it.
 */
package com.android.motionelf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ListView;

import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;

import java.util.ArrayList;

public class ConfigListDialog
{
    private Context context = null;
    private WindowManager windowManager = null;
    /**
     * Receives the result: the selected index on confirm, -1 on cancel.
     */
    Handler resultHandler = null;
    public View rootView = null;
    public TVButton confirmButton = null;
    public TVButton cancelButton = null;
    public ListView listView = null;
    public TVTextView descText = null;
    public TVTextView emptyText = null;
    private ArrayList items = new ArrayList();
    /**
     * Starts at 0, so the first row is preselected before any click.
     */
    int selectedIndex = 0;
    private ConfigListAdapter adapter = null;

    public ConfigListDialog(Context context1, WindowManager wm, Handler handler)
    {
        this.context = context1;
        this.windowManager = wm;
        this.resultHandler = handler;
    }

    public void createView()
    {
        this.rootView = View.inflate(this.context, R.layout.selfdefine_x9_import, null);
        this.confirmButton = (TVButton)this.rootView.findViewById(R.id.btn_confirm);
        this.cancelButton = (TVButton)this.rootView.findViewById(R.id.btn_cancel);
        this.listView = (ListView)this.rootView.findViewById(R.id.listview);
        this.descText = (TVTextView)this.rootView.findViewById(R.id.txt_desc);
        this.emptyText = (TVTextView)this.rootView.findViewById(R.id.txt_no_desc);
        LayoutParams layoutParams = new LayoutParams();
        // TYPE_PHONE places the overlay above other apps, and FLAG_NOT_TOUCH_MODAL passes touches
        // outside the window to the windows behind it.
        layoutParams.type = LayoutParams.TYPE_PHONE;
        layoutParams.flags |= LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = LayoutParams.FILL_PARENT;
        layoutParams.height = LayoutParams.FILL_PARENT;
        layoutParams.format = PixelFormat.TRANSPARENT;
        this.windowManager.addView(this.rootView, layoutParams);
        this.confirmButton.setOnClickListener(new ImportConfirmListener(this));
        this.cancelButton.setOnClickListener(new ImportCancelListener(this));
        this.adapter = new ConfigListAdapter(this, this.context);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new ImportItemClickListener(this));
    }

    public void setDescription(String text)
    {
        // Null or empty text shows the placeholder view instead of blank text.
        if (text != null && !text.equals(""))
        {
            this.emptyText.setVisibility(View.GONE);
            this.descText.setVisibility(View.VISIBLE);
            this.descText.setText(text);
        }
        else
        {
            this.descText.setVisibility(View.GONE);
            this.emptyText.setVisibility(View.VISIBLE);
        }
    }

    public void setItems(ArrayList itemList)
    {
        if (this.rootView != null)
        {
            this.items.clear();
            this.items.addAll(itemList);
            // The dialog keeps its own copy and the adapter copies again, so later changes to the
            // caller's list do not reach the rows.
            this.adapter.setItems(this.items);
            this.rootView.setVisibility(View.VISIBLE);
        }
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
        // When AppConfig.x9Connected is set the overlay is only hidden and setItems can show it
        // again. Otherwise it is removed from the window manager after 100 ms, and createView must
        // run again before reuse.
        if (AppConfig.x9Connected)
        {
            this.hide();
        }
        else
        {
            (new Handler()).postDelayed(new ImportHideTask(this), 100L);
        }
    }

    public void removeView()
    {
        if (this.rootView != null)
        {
            // rootView is cleared so that a second call does nothing instead of removing a
            // detached view.
            this.windowManager.removeView(this.rootView);
            this.rootView = null;
        }
    }
}
