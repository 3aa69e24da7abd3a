/*
 * Holds the views of one key list row and the ButtonMapping last bound to it, which the adapter
 * compares by reference. setIconVisible() uses INVISIBLE, so the row keeps its layout.
 */
package com.android.motionelf;

import android.view.View;
import android.widget.ImageView;

import com.tormeren.common.TVTextView;

public class KeyViewHolder {
	final KeyListAdapter owner;
	ImageView icon;
	ImageView secondIcon;
	TVTextView label;



	private ButtonMapping item = null;

	public KeyViewHolder(KeyListAdapter keyListAdapter) {
		owner = keyListAdapter;
		item = null;
	}


	public ButtonMapping getItem() {
		return item;
	}


	public void setItem(ButtonMapping item) {
		this.item = item;

	}


	public void setIconVisible(boolean bVisible) {

		icon.setVisibility(bVisible ? View.VISIBLE : View.INVISIBLE);

	}
}
