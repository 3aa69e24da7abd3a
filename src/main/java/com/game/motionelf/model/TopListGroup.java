/*
 * Holds one top list tied to the TopListData given at construction. It has a title, a raw
 * ArrayList of items and a count.
 */
package com.game.motionelf.model;

import java.util.ArrayList;

/**
 * One top list: its title, how many entries it shows and the entries.
 */
public class TopListGroup {
	public final TopListData parent;
	private String title = "";
	private ArrayList items = new ArrayList();

	public TopListGroup(TopListData parent) {
		this.parent = parent;
	}

	/**
	 * count is public and also has accessors. Neither is tied to items.size(), so a group can show
	 * a count that differs from the number of entries held.
	 */
	public int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}
}
