/*
 * Lists ActionState entries for the panel with recycled rows, each carrying a NameViewHolder in
 * its tag. setItems() copies the list and redraws. getView() binds the name and marks the row at
 * the panel's selectedIndex, handing that entry to the panel's editItem().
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

public class NameListAdapter extends BaseAdapter {

	final SelfDefineConfigPanel owner;
	private ArrayList items = new ArrayList();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Counts consecutive getView() calls for position 0; a call for another position resets it to
	 * 0.
	 */
	public int firstRowRequests = 0;

	public NameListAdapter(SelfDefineConfigPanel panel, Context factoryContext) {
		super();
		owner = panel;
		context = factoryContext;

		// get inflater for floating window
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void reset() {

	}

	public void setItems(ArrayList items) {
		firstRowRequests = 0;
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NameViewHolder viewHolder;
		View v = null;

		ActionState currentItem = null;
		// Out-of-range positions bind null and leave the row's views as they were.
		if (position < items.size()) {

			currentItem = (ActionState) items.get(position);
		}

		if (convertView == null) {

			viewHolder = new NameViewHolder(this);
			v = inflater.inflate(R.layout.selfdefine_simple_list_item2, null);

			viewHolder.icon = (ImageView) v.findViewById(R.id.image1);
			viewHolder.label = (TVTextView) v.findViewById(R.id.text1);
			v.setTag(viewHolder);

		} else {
			v = convertView;
			viewHolder = (NameViewHolder) convertView.getTag();
		}

		// count consecutive requests for the first row
		if (position == 0) {
			firstRowRequests++;
		} else
			firstRowRequests = 0;

		// On the 4th, 8th, 12th and later consecutive requests for row 0, a row that already
		// shows this item is returned without rebinding, so editItem is not called for it.
		if (firstRowRequests > 2 && (firstRowRequests % 4) == 0 && viewHolder.getItem() == currentItem) {
			// Reached only with the count at 4, 8, 12 and so on; the > 2 test stops a reset count
			// of 0, which also passes % 4 == 0, from skipping other rows.
			return v;
		}
		viewHolder.setItem(currentItem);

		if (currentItem != null) {
			viewHolder.label.setText((currentItem).getName());

			// The selected row must hold a JoystickMapping, because it is cast for editItem();
			// binding the row again, for example after scrolling, repeats the call.
			if (position == owner.selectedIndex) {
				viewHolder.setIconVisible(true);

				// setup settings for item
				owner.editItem((JoystickMapping) currentItem);

			} else {
				viewHolder.setIconVisible(false);
			}

		}

		return v;
	}

}
