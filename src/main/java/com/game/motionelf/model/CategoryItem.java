/*
 * A bean for a category tile: id and game count default to 0 and the name and background URL to
 * empty strings, so unset fields read as empty rather than null.
 */
package com.game.motionelf.model;

/**
 * A category (or TV-game category) of the game hall.
 */
public class CategoryItem {
	private int id;
	private String name = "";
	private int gameCount;
	private String backgroundUrl = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getGameCount() {
		return gameCount;
	}

	public void setGameCount(int gameCount) {
		this.gameCount = gameCount;
	}

	public String getBackgroundUrl() {
		return backgroundUrl;
	}

	public void setBackgroundUrl(String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
	}
}
