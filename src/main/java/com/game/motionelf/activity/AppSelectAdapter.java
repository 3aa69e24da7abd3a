/*
 * Grid adapter of the add-app screen that reuses MyGameAdapter's rows but keeps its own copy of
 * the app list for getItem.
 */
package com.game.motionelf.activity;

import android.content.Context;

import com.game.motionelf.adapter.MyGameAdapter;

import java.util.ArrayList;

/**
 * The installed-app grid of ActivityAppAdd: my games' rows, with the picked app as item.
 */
class AppSelectAdapter extends MyGameAdapter {
    final ActivityAppAdd owner;
    private ArrayList apps = new ArrayList();

    AppSelectAdapter(Context context, ActivityAppAdd owner) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void setItems(ArrayList items) {
        // A new list is made, so later changes to the caller's list do not shift what getItem
        // returns.
        this.apps = new ArrayList(items);
        super.setItems(items);
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list give null, which GridItemClickListener checks before adding
        // an app.
        return position >= 0 && position < apps.size() ? apps.get(position) : null;
    }
}
