/*
 * Lists ButtonMapping entries for the key dialog, one recycled row per entry, with a KeyViewHolder
 * kept in each row's tag. setItems() copies the given list and redraws. getView() binds the row's
 * name and marks the row at the dialog's selectedIndex, opening that entry's settings on the
 * dialog while it does so. Entries with code 27 also get a second icon chosen by their value.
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

public class KeyListAdapter extends BaseAdapter {

	final KeyConfigDialog owner;
	private ArrayList items = new ArrayList();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Counts consecutive getView() calls for position 0; a call for any other position resets it
	 * to 0.
	 */
	public int firstRowRequests = 0;

	public KeyListAdapter(KeyConfigDialog keyConfigDialog, Context factoryContext) {
		super();
		owner = keyConfigDialog;
		context = factoryContext;

		// get inflater for floating window
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void reset() {

	}

	public void setItems(ArrayList items) {
		// Restarting the count keeps the skip in getView() from firing straight after new data
		// arrives.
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
		KeyViewHolder viewHolder;
		View v = null;

		ButtonMapping currentItem = null;
		// A position outside the list leaves currentItem null, so the holder is cleared and the
		// row's views stay as they were.
		if (position < items.size()) {

			currentItem = (ButtonMapping) items.get(position);
		}

		if (convertView == null) {

			// For a fresh row, the holder caches the row's views and travels with it in its tag.
			viewHolder = new KeyViewHolder(this);
			v = inflater.inflate(R.layout.selfdefine_simple_list_item, null);

			viewHolder.icon = (ImageView) v.findViewById(R.id.image1);
			viewHolder.label = (TVTextView) v.findViewById(R.id.text1);
			viewHolder.secondIcon = (ImageView) v.findViewById(R.id.image);
			v.setTag(viewHolder);

		} else {
			v = convertView;
			viewHolder = (KeyViewHolder) convertView.getTag();
		}

		// count consecutive requests for the first row
		if (position == 0) {
			firstRowRequests++;
		} else
			firstRowRequests = 0;

		// On the 4th, 8th, 12th and later consecutive requests for row 0, a row that already
		// shows this item is returned as it is, which also skips showItemSettings.
		if (firstRowRequests > 2 && (firstRowRequests % 4) == 0 && viewHolder.getItem() == currentItem) {
			// Reached only with the count at 4, 8, 12 and so on; the > 2 test stops a reset count
			// of 0, which also passes % 4 == 0, from skipping other rows.
			return v;
		}
		viewHolder.setItem(currentItem);

		if (currentItem != null) {
			viewHolder.label.setText((currentItem).getName());

			// Binding the selected row updates the dialog's settings panel, so bringing that row
			// back into view calls showItemSettings() again.
			if (position == owner.selectedIndex) {
				viewHolder.setIconVisible(true);

				// setup settings for item
				owner.showItemSettings(currentItem);

			} else {
				viewHolder.setIconVisible(false);
			}

			if (currentItem.getCode() == 27) {
				viewHolder.secondIcon.setVisibility(View.VISIBLE);
				// Only the eight values 0 to 315 in steps of 45 have a drawable; any other value
				// keeps whatever background the row already had.
				switch (currentItem.getValue()) {
				case 0:
					viewHolder.secondIcon
					.setBackgroundResource(R.drawable.config_key_0);
					break;
				case 45:
					viewHolder.secondIcon
					.setBackgroundResource(R.drawable.config_key_45);
					break;
				case 90:
					viewHolder.secondIcon
					.setBackgroundResource(R.drawable.config_key_90);
					break;
				case 135:
					viewHolder.secondIcon
					.setBackgroundResource(R.drawable.config_key_135);
					break;
				case 180:
					viewHolder.secondIcon
					.setBackgroundResource(R.drawable.config_key_180);
					break;
				case 225:
					viewHolder.secondIcon
					.setBackgroundResource(R.drawable.config_key_225);
					break;
				case 270:
					viewHolder.secondIcon
					.setBackgroundResource(R.drawable.config_key_270);
					break;
				case 315:
					viewHolder.secondIcon
					.setBackgroundResource(R.drawable.config_key_315);
					break;
				}

			} else {
				viewHolder.secondIcon.setVisibility(View.INVISIBLE);
			}
		}

		return v;
	}

}
