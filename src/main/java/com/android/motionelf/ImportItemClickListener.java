/*
 * Records the clicked position as the import dialog's selection and updates the check icons of the
 * visible rows directly, without redrawing the list.
 */
package com.android.motionelf;

import android.view.View;
import android.widget.AdapterView;

class ImportItemClickListener implements AdapterView.OnItemClickListener
{
    final ConfigListDialog dialog;

    ImportItemClickListener(ConfigListDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        dialog.selectedIndex = i;
        int count = adapterview.getCount();
        // getChildAt counts visible children only, so an index past the visible rows returns null
        // and is skipped. Off-screen rows get the right state from getView when they scroll in.
        for(int k = 0; k < count; k++)
        {
            View childView = adapterview.getChildAt(k);
            if(childView != null)
            {
                ConfigItemHolder holder = (ConfigItemHolder)childView.getTag();
                if(holder != null)
                {
                    if(childView == view)
                    {
                        holder.setChecked(true);
                        dialog.setDescription(holder.item.getItemDescription());
                    } else
                    {
                        holder.setChecked(false);
                    }
                }
            }
        }

    }
}
