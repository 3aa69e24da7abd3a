/*
 * Holds one screenshot URL, starting as "", tied to the GameDetail given at construction.
 */
package com.game.motionelf.model;

/**
 * A screenshot of a game detail.
 */
public class GamePicture {
	public final GameDetail parent;
	private String url = "";

	public GamePicture(GameDetail parent) {
		this.parent = parent;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
