/*
 * A holder for the collection list: count is a number kept apart from collections.size(), and
 * setCollections stores the given list object itself.
 */
package com.game.motionelf.model;

import java.util.ArrayList;

/**
 * The list of game collections.
 */
public class CollectionIndex {
	private int count;
	private ArrayList collections = new ArrayList();

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ArrayList getCollections() {
		return collections;
	}

	public void setCollections(ArrayList collections) {
		this.collections = collections;
	}
}
