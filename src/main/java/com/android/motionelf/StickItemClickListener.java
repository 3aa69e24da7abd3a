/*
 * Handles a tap on a row of the stick list in SelfDefineConfigPanel. It may stop the presenter's
 * running action, records the tapped position as selectedIndex, then walks the attached rows so
 * only the tapped one shows its icon. When the tapped row has an item, its mode and the item go to
 * the panel. presenter must be set before the first tap that changes the selection to an item
 * whose mode is not 0, 1 or 3.
 */
package com.android.motionelf;

import android.view.View;
import android.widget.AdapterView;

class StickItemClickListener implements AdapterView.OnItemClickListener {
    final SelfDefineConfigPanel owner;
    StickItemClickListener(SelfDefineConfigPanel ref) {
        this.owner = ref;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // stopAction is considered only when the click changes the selection. Re-clicking the
        // selected row skips it.
        if (position != this.owner.selectedIndex) {
            NameViewHolder holderToStop = (NameViewHolder) view.getTag();
            // The mode checked is the one on the newly tapped row. A mode of 2 calls stopAction,
            // while mode 0, 1 or 3, or a row without an item, does not.
            if (holderToStop != null && holderToStop.getItem() != null && (holderToStop.getItem().getMode() != 0 && holderToStop.getItem().getMode() != 1 && holderToStop.getItem().getMode() != 3)) {
                this.owner.presenter.stopAction();
            }
        }
        // The list position becomes selectedIndex directly, whether or not the row carries an
        // item.
        this.owner.selectedIndex = position;
        int count = adapterView.getCount();
        // getCount covers all adapter rows, but getChildAt returns null past the attached ones,
        // hence the null check. Off-screen rows keep their old icon state. Every attached child
        // must carry a NameViewHolder tag.
        for (int i = 0; i < count; i++) {
            View child = adapterView.getChildAt(i);
            if (child != null) {
                NameViewHolder holder = (NameViewHolder) child.getTag();
                if (child == view) {
                    // Only the clicked row shows its icon, and its mode drives the radius buttons
                    // and the sensitivity row.
                    holder.setIconVisible(true);
                    if (holder.getItem() != null) {
                        this.owner.applyMode(holder.item.getMode());
                        // The cast requires every item in this list to be a JoystickMapping; any
                        // other item type throws ClassCastException.
                        this.owner.editItem((JoystickMapping) holder.getItem());
                    }
                } else {
                    holder.setIconVisible(false);
                }
            }
        }
    }
}
