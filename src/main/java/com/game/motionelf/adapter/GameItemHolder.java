/*
 * Keeps a row's views and the app shown in it together. The view fields are public so the owning
 * adapter can set them directly.
 */
package com.game.motionelf.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeren.app.model.InstalledApp;

/**
 * Per-row view cache that MyGameAdapter stores in the row's tag.
 */
public class GameItemHolder {
    final MyGameAdapter owner;
    public ImageView iconView;
    public TextView nameView;
    public View placeholderView;

    private InstalledApp item;

    public GameItemHolder(MyGameAdapter owner) {
        this.owner = owner;
    }

    /**
     * Only records the app; no view is changed.
     */
    public void setItem(InstalledApp item) {
        this.item = item;
    }
}
