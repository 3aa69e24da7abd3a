/*
 * A plain holder for one page of category games: count is the category's total while games holds
 * only this page, so count can exceed games.size().
 */
package com.game.motionelf.model;

import java.util.ArrayList;

/**
 * One page of games of a category: the category's game count and the page's games.
 */
public class CategoryGameList {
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

	public void setGames(ArrayList games) {
		this.games = games;
	}
}
