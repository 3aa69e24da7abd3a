/*
 * Adapter for an endless popup list. getCount is Integer.MAX_VALUE and positions wrap with a
 * modulo over the PopupItems. Each row is inflated from item_popup_gm once, with a PopupItemHolder
 * cached in its tag. On every bind the holder gets the current view, and then the title and both
 * the normal and selected icon resources are set.
 */
package com.game.motionelf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.motionelf.R;
import com.game.motionelf.model.PopupItem;

import java.util.ArrayList;

public class PopupItemAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private ArrayList items = new ArrayList();

    public PopupItemAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    public void setItems(ArrayList newItems) {
        this.items.clear();
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int pos) {
        // getItem returns the position itself, not a PopupItem, so a caller that needs the item
        // must map pos % size over the list.
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        PopupItem item;
        // A negative position or an empty list gives null and avoids a modulo by zero. The row is
        // then left as the reused view had it.
        if (pos < 0 || this.items.size() <= 0) {
            item = null;
        } else {
            item = (PopupItem)this.items.get(pos % this.items.size());
        }
        PopupItemHolder holder;
        if (convertView == null) {
            holder = new PopupItemHolder(this);

            convertView = this.inflater.inflate(R.layout.item_popup_gm, null);

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_gm_name);
            holder.selectedIconView = (ImageView) convertView.findViewById(R.id.iv_gm_icon_s);
            holder.normalIconView = (ImageView) convertView.findViewById(R.id.iv_gm_icon_n);

            convertView.setTag(holder);
        } else {
            holder = (PopupItemHolder) convertView.getTag();
        }

        // The holder gets the row view on every bind, before any content is set.
        holder.setView(convertView);
        if (item != null) {
            holder.nameView.setText(item.getTitle());
            // Both icon backgrounds are set on every bind, so a reused row never keeps another
            // item's icons.
            holder.normalIconView.setBackgroundResource(item.getNormalIconRes());
            holder.selectedIconView.setBackgroundResource(item.getSelectedIconRes());
        }
        return convertView;
    }
}
