/*
 * Marks the clicked row: stores its position as selectedIndex, shows the icon only on that row and
 * opens the row's settings through showItemSettings(). getChildAt() covers only rows that are on
 * screen, so other indexes give null and are skipped; getView() restores their icons from
 * selectedIndex later.
 */
package com.android.motionelf;

import android.view.View;
import android.widget.AdapterView;

class KeyItemClickListener implements AdapterView.OnItemClickListener {
	KeyItemClickListener(KeyConfigDialog dependent) {
		owner = dependent;
	}


	final KeyConfigDialog owner;

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		owner.selectedIndex = pos;

		int count = parent.getCount();

		for (int i = 0; i < count; i++) {
			View v = parent.getChildAt(i);
			if (v != null) {
				KeyViewHolder viewHolder = (KeyViewHolder) v.getTag();
				if (v == view) {
					viewHolder.setIconVisible(true);

					if (viewHolder.getItem() != null) {
						owner.showItemSettings(viewHolder.getItem());
					}
				} else {
					viewHolder.setIconVisible(false);

				}
			}

		}
	}
}
