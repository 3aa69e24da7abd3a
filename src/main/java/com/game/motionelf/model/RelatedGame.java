/*
 * Holds one related game: its id, name and thumb. Strings start empty and the id starts at 0. It
 * stays tied to the GameDetail given at construction.
 */
package com.game.motionelf.model;

/**
 * A game related to a game detail.
 */
public class RelatedGame {
	public final GameDetail parent;
	private int id;
	private String name = "";
	private String thumb = "";

	public RelatedGame(GameDetail parent) {
		this.parent = parent;
	}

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

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
