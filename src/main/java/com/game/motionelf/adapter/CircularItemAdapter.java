/*
 * Adapter that makes a short list look endless. getCount reports Integer.MAX_VALUE and every
 * position wraps onto the items with a modulo. Each row is inflated from item_popup_gc once, its
 * views are cached in a CircularItemHolder stored as the view tag, and later binds reuse it.
 */
package com.game.motionelf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.model.CategoryItem;

import java.util.ArrayList;

public class CircularItemAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    public ArrayList items = new ArrayList();

    public CircularItemAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    public void setItems(ArrayList newItems) {
        this.items.clear();
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reporting the largest int lets the list scroll until positions run out, whatever the
        // item count. With 3 items, position 7 maps to 7 % 3 = 1.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int pos) {
        // A negative position or an empty list gives null, which also avoids a modulo by zero.
        if (pos < 0 || this.items.size() <= 0) {
            return null;
        }
        return this.items.get(pos % this.items.size());
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        CircularItemHolder holder;
        CategoryItem item;
        if (pos < 0 || this.items.size() <= 0) {
            // With no item, the name is not set, so a reused row keeps its previous text.
            item = null;
        } else {
            item = (CategoryItem)this.items.get(pos % this.items.size());
        }
        if (convertView == null) {
            holder = new CircularItemHolder(this);
            convertView = this.inflater.inflate(R.layout.item_popup_gc, null);

            holder.nameView = (TVTextView) convertView.findViewById(R.id.tv_gc_name);
            holder.holderView = (ImageView) convertView.findViewById(R.id.iv_gc_holder);

            // The holder is kept in the tag so recycled views skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (CircularItemHolder) convertView.getTag();
        }
        if (item != null) {
            String name = ((CategoryItem)this.items.get(pos % this.items.size())).getName();
            holder.nameView.setText(name);
        }

        holder.setItem(item);
        return convertView;
    }
}
