/*
 * Holds the views and bound item of one recycled list row for ConfigListAdapter. It is stored as
 * the row view's tag so the adapter and the click listener can reach it.
 */
package com.android.motionelf;

import android.view.View;
import android.widget.ImageView;

import com.tormeren.common.TVTextView;

public class ConfigItemHolder
{
    /**
     * Item last bound by getView; read on click to show its description.
     */
    ConfigItem item;
    ImageView iconView;
    TVTextView nameText;
    final ConfigListAdapter adapter;

    public ConfigItemHolder(ConfigListAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void setItem(ConfigItem item)
    {
        this.item = item;
    }

    public void setChecked(boolean checked)
    {
        // An invisible icon keeps its space, so the text does not shift.
        int visibility = View.INVISIBLE;
        if (checked)
        {
            visibility = View.VISIBLE;
        }
        this.iconView.setVisibility(visibility);
    }
}
