/*
 * Holds the icon and label of one name list row and the ActionState last bound to it, which the
 * adapter compares by reference to skip rebinding. The icon is made INVISIBLE rather than GONE, so
 * the row keeps its layout.
 */
package com.android.motionelf;

import android.view.View;
import android.widget.ImageView;

import com.tormeren.common.TVTextView;

public class NameViewHolder {
	final NameListAdapter owner;
	ImageView icon;
	TVTextView label;



	// item shown by this view
	ActionState item = null;

	public NameViewHolder(NameListAdapter listAdapter) {
		owner = listAdapter;
		item = null;
	}


	public ActionState getItem() {
		return item;
	}


	public void setItem(ActionState item) {
		this.item = item;

	}


	public void setIconVisible(boolean bVisible) {

		icon.setVisibility(bVisible ? View.VISIBLE : View.INVISIBLE);

	}
}
