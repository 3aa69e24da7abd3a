/*
 * Holds one top-list entry with an id, icon and title, all empty or zero until set. The parent
 * group is fixed at construction.
 */
package com.game.motionelf.model;

/**
 * A game in a top list.
 */
public class TopListItem {
	public final TopListGroup parent;
	private int id;
	private String icon = "";
	private String title = "";

	public TopListItem(TopListGroup parent) {
		this.parent = parent;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
