/*
 * Adapts a copied list of ConfigItem objects to the import dialog's ListView. Rows reuse
 * ConfigItemHolder through view tags. getView marks the row whose position equals the dialog's
 * selectedIndex and pushes that item's description to the dialog each time the row is drawn.
 */
package com.android.motionelf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tormeren.common.TVTextView;
import com.game.motionelf.R;

import java.util.ArrayList;

public class ConfigListAdapter extends BaseAdapter
{
    final ConfigListDialog dialog;
    private ArrayList items = new ArrayList();
    private LayoutInflater inflater;
    private Context context;

    public ConfigListAdapter(ConfigListDialog dialog, Context context)
    {
        super();
        this.dialog = dialog;
        this.context = context;
        this.inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
    }

    /**
     * Copies the elements rather than keeping the caller's list, then asks the list view to
     * redraw.
     */
    public void setItems(ArrayList itemList)
    {
        this.items.clear();
        this.items.addAll(itemList);
        this.notifyDataSetChanged();
    }

    public int getCount()
    {
        return this.items.size();
    }

    public Object getItem(int position)
    {
        return this.items.get(position);
    }

    public long getItemId(int position)
    {
        // Positions double as ids, so an item's id changes whenever setItems reorders the list.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ConfigItem item = null;
        // An out-of-range position leaves item null and the title lookup below needs a real item,
        // so positions must stay below getCount.
        if (position < this.items.size())
        {
            item = (ConfigItem)this.items.get(position);
        }

        ConfigItemHolder holder;

        if (convertView == null)
        {
            holder = new ConfigItemHolder(this);
            convertView = this.inflater.inflate(R.layout.selfdefine_simple_list_item2, null);
            holder.iconView = (ImageView)convertView.findViewById(R.id.image1);
            holder.nameText = (TVTextView)convertView.findViewById(R.id.text1);
            // The holder is stored as the tag so recycled rows and ImportItemClickListener can
            // retrieve it.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ConfigItemHolder)convertView.getTag();
        }
        holder.setItem(item);
        holder.nameText.setText(item.getItemTitle());
        // The description is set here during drawing, so the selected row refreshes it whenever it
        // is redrawn. For example, with selectedIndex 0 the first row's description shows as soon
        // as the list appears.
        if (position == this.dialog.selectedIndex)
        {
            holder.setChecked(true);
            this.dialog.setDescription(holder.item.getItemDescription());
        }
        else
        {
            holder.setChecked(false);
        }

        return convertView;
    }
}
