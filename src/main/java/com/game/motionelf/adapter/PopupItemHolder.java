/*
 * Keeps a popup row's name text, two icon views and the row itself in public fields that the
 * owning adapter sets directly. setView only records the row.
 */
package com.game.motionelf.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Per-row view cache that PopupItemAdapter stores in the row's tag.
 */
public class PopupItemHolder {
    final PopupItemAdapter owner;
    public TextView nameView;
    public ImageView selectedIconView;
    public ImageView normalIconView;
    public View view;

    public PopupItemHolder(PopupItemAdapter owner) {
        this.owner = owner;
    }

    public void setView(View view) {
        this.view = view;
    }
}
