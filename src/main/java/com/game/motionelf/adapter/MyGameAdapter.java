/*
 * Adapter for a grid of installed apps. setItems copies a new list in and notifies the view.
 * getView inflates item_game_my once per row and caches a GameItemHolder in the tag, then binds
 * the name and icon unless the first-row counter skips that bind. getItem returns null and
 * getItemId returns 0 for every position, so callers cannot get an app back through the adapter.
 */
package com.game.motionelf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeren.app.model.InstalledApp;
import com.game.motionelf.R;

import java.util.ArrayList;

/**
 * Adapter for the installed games grid, one row per InstalledApp. firstRowBinds restarts whenever a
 * new list is set.
 */
public class MyGameAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Context context = null;
    ArrayList items = new ArrayList();
    public int firstRowBinds = 0;

    public MyGameAdapter(Context ctx) {
        this.context = ctx;
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * do not affect it.
     */
    public void setItems(ArrayList items) {
        this.items.clear();
        this.items.addAll(items);
        firstRowBinds = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Unlike the circular adapters, the count is the real list size.
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameItemHolder holder;
        InstalledApp item;

        // A position past the end of the list gives a null item.
        if (position < this.items.size()) {
            item = (InstalledApp)this.items.get(position);
        } else {
            item = null;
        }

        View view;
        if (convertView == null) {
            holder = new GameItemHolder(this);
            view = this.inflater.inflate(R.layout.item_game_my, null);

            holder.iconView = (ImageView) view.findViewById(R.id.iv_mygame_icon);
            holder.nameView = (TextView) view.findViewById(R.id.tv_mygame_name);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GameItemHolder) convertView.getTag();
        }

        // firstRowBinds counts back-to-back binds of position 0, and any other position resets it.
        // Runs 1, 2, 3, 5, 6, 7 rebind the row. Runs 4, 8, 12 return the view unchanged.
        if (position == 0) {
            firstRowBinds++;
        } else {
            firstRowBinds = 0;
        }

        // Counts repeated binds of position 0; every fourth one after the second skips rebinding
        if (firstRowBinds <= 2 || firstRowBinds % 4 != 0) {
            if (item != null) {
                holder.nameView.setText(item.name);
                // INVISIBLE hides a missing icon but keeps its space, so names in the grid stay
                // aligned.
                if (item.icon != null) {
                    holder.iconView.setBackgroundDrawable(item.icon);
                    holder.iconView.setVisibility(View.VISIBLE);
                } else {
                    holder.iconView.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.nameView.setText("");
                holder.placeholderView.setVisibility(View.INVISIBLE);
            }
            // setItem runs only when the row is rebound, so a skipped bind keeps the earlier item.
            holder.setItem(item);
        }

        return view;
    }
}
