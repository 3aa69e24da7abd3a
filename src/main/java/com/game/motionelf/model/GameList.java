/*
 * Pairs a count with a raw, untyped ArrayList of games. The count is set separately and is never
 * kept in step with the list's size.
 */
package com.game.motionelf.model;

import java.util.ArrayList;

/**
 * A list of games: hot searches or search results.
 */
public class GameList {
	private int count;
	private ArrayList games = new ArrayList();

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ArrayList getGames() {
		return games;
	}

	/**
	 * This replaces the list object itself, so a list taken earlier from getGames is no longer the
	 * one held here.
	 */
	public void setGames(ArrayList games) {
		this.games = games;
	}
}
