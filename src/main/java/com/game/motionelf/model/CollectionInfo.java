/*
 * A bean for one loaded page of a collection. Id, title, description and background describe the
 * collection, and page says which page this is. Count is a total kept apart from games.size(), and
 * games holds this page's entries.
 */
package com.game.motionelf.model;

import java.util.ArrayList;

/**
 * One page of a collection: its header and the page's games.
 */
public class CollectionInfo {
	private int count;
	private String background = "";
	private String description = "";
	private int id;
	private int page;
	private String title = "";
	/**
	 * Starts empty, so a page with no games reads as size 0 rather than null.
	 */
	private ArrayList games = new ArrayList();

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList getGames() {
		return games;
	}

	public void setGames(ArrayList games) {
		this.games = games;
	}
}
