/*
 * Holds one entry of a GameList. The parent is fixed at construction. Strings start as "" and the
 * id starts at 0 until set. Setters accept any value, including null.
 */
package com.game.motionelf.model;

/**
 * A game in a hot-search or search list.
 */
public class GameListItem {
	public final GameList parent;
	private int id;
	private String icon = "";
	private String title = "";
	private String size = "";

	public GameListItem(GameList parent) {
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

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
