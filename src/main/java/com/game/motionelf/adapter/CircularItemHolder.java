/*
 * Per-row holder that CircularItemAdapter fills with the name and holder image views and keeps in
 * the row's tag. setItem records the bound CategoryItem, which is null for an empty list. The
 * shown code never sets iconView or badgeView.
 */
package com.game.motionelf.adapter;

import android.widget.ImageView;

import com.tormeren.common.TVTextView;
import com.game.motionelf.model.CategoryItem;

public class CircularItemHolder {
    final CircularItemAdapter owner;
    public TVTextView nameView;
    public ImageView holderView;
    public ImageView iconView;
    public ImageView badgeView;

    private CategoryItem item;

    public CircularItemHolder(CircularItemAdapter owner) {
        this.owner = owner;

        this.nameView = null;
        this.holderView = null;
        this.iconView = null;
        this.badgeView = null;
        this.item = null;

    }

    public void setItem(CategoryItem item) {
        this.item = item;
    }
}
